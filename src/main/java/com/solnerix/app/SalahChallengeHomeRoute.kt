package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.games.salahchallenge.SalahChallengeHome

/**
 * Content for the salah challenge home destination; back pops the stack, so it returns to whatever
 * screen opened it.
 */
internal class SalahChallengeHomeRoute(
    private val navController: NavHostController,
) : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {

    override fun invoke(
        transitionScope: AnimatedContentScope,
        snapshot: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        SalahChallengeHome(onBack = SalahChallengeHomeBack(navController))
    }
}

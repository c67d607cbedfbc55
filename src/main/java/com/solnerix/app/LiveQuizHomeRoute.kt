package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.games.livequiz.LiveQuizHome

/**
 * Content for the live quiz home destination; back pops the stack, returning to whichever screen
 * opened it.
 */
internal class LiveQuizHomeRoute(
    private val navController: NavHostController,
) : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {

    override fun invoke(
        transitionScope: AnimatedContentScope,
        snapshot: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        LiveQuizHome(onBack = LiveQuizHomeBack(navController))
    }
}

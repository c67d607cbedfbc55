package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.games.quranmemory.QuranMemoryPlay

/**
 * Content for the memory play destination; back pops the stack instead of targeting the home route
 * by name.
 */
internal class QuranMemoryPlayRoute(
    private val navController: NavHostController,
) : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {

    override fun invoke(
        transitionScope: AnimatedContentScope,
        snapshot: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        QuranMemoryPlay(onBack = QuranMemoryPlayBack(navController))
    }
}

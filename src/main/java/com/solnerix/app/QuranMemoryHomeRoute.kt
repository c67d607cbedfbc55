package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.games.quranmemory.QuranMemoryHome

/**
 * Content for the memory game home destination; back is handled by popping the stack rather than
 * navigating to a fixed route.
 */
internal class QuranMemoryHomeRoute(
    private val navController: NavHostController,
) : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {

    override fun invoke(
        transitionScope: AnimatedContentScope,
        snapshot: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        QuranMemoryHome(onBack = QuranMemoryHomeBack(navController))
    }
}

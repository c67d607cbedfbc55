/*
 * Composable route body that shows QuranMemoryHome and wires its back action to pop the navigation
 * stack through QuranMemoryHomeBack.
 */
package com.solnerix.app

import androidx.compose.runtime.Composable
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.games.quranmemory.QuranMemoryHome

internal class QuranMemoryHomeRoute(
    private val navController: NavHostController,
) {

    @Composable

    operator fun invoke(transitionScope: AnimatedContentScope, snapshot: NavBackStackEntry) {
        // A new QuranMemoryHomeBack is built on each composition, holding only the controller.
        QuranMemoryHome(onBack = QuranMemoryHomeBack(navController))
    }
}

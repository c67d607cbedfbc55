/*
 * Composable route body that shows QuranMemoryPlay and wires its back action to pop the navigation
 * stack through QuranMemoryPlayBack.
 */
package com.solnerix.app

import androidx.compose.runtime.Composable
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.games.quranmemory.QuranMemoryPlay

internal class QuranMemoryPlayRoute(
    private val navController: NavHostController,
) {

    @Composable

    operator fun invoke(transitionScope: AnimatedContentScope, snapshot: NavBackStackEntry) {
        // A new QuranMemoryPlayBack is built on each composition, holding only the controller.
        QuranMemoryPlay(onBack = QuranMemoryPlayBack(navController))
    }
}

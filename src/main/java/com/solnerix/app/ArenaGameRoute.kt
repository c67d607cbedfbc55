/*
 * Shows the arena game screen for the "id" argument of the back-stack entry; back pops the
 * controller's stack.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solnerix.app.presentation.arena.ArenaGameScreen

/** ArenaGame composable route entry. */
internal class ArenaGameRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // If the arguments bundle or the "id" key is missing, this yields an empty string rather
        // than null.
        val gameId: String = entry.arguments?.getString("id") ?: ""
        ArenaGameScreen(gameId = gameId, onBack = ArenaGameBackAction(navController))
    }
}

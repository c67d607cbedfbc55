/*
 * Shows the arena list screen for the "kind" route argument, with back popping the controller's
 * stack.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solnerix.app.presentation.arena.ArenaListScreen

/** ArenaList composable route entry. */
internal class ArenaListRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Without arguments or a "kind" key, the screen receives an empty string rather than null.
        val kind: String = entry.arguments?.getString("kind") ?: ""
        ArenaListScreen(kind = kind, onBack = ArenaListBackAction(navController))
    }
}

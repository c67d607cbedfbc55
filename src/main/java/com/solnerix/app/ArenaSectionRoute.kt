/*
 * Shows the arena section screen for the "id" route argument, wiring back to pop the controller's
 * stack.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solnerix.app.presentation.arena.ArenaSectionScreen

/** ArenaSection composable route entry. */
internal class ArenaSectionRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // A missing bundle or key falls back to an empty string, so sectionId is never null.
        val sectionId: String = entry.arguments?.getString("id") ?: ""
        ArenaSectionScreen(sectionId = sectionId, onBack = ArenaSectionBackAction(navController))
    }
}

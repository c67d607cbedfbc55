/*
 * Shows the harakat screen at a level read from the destination's arguments, with back bound to
 * the navigation controller.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.learn.HarakatScreen

// ── harakat ─────────────────────────────────────────────────────────────────
class HarakatRoute(private val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // A missing argument bundle or a missing "level" key falls back to "basic"; any other
        // string is passed on as given.
        val level = entry.arguments?.getString("level") ?: "basic"
        HarakatScreen(level = level, onBack = { navController.popBackStack() })
    }
}

/*
 * Shows the tracing screen for the letter index parsed from the "i" argument, with back popping
 * the stack.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.learn.TraceScreen

// ── trace ───────────────────────────────────────────────────────────────────
class TraceRoute(private val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // A missing or non-integer argument, for example "abc", becomes index 0, because the value
        // is parsed from a string here rather than read as an int.
        val idx = entry.arguments?.getString("i")?.toIntOrNull() ?: 0
        TraceScreen(index = idx, onBack = { navController.popBackStack() })
    }
}

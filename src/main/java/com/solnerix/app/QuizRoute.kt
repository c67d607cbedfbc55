/*
 * Shows the quiz screen in a mode taken from the destination's arguments, with back bound to the
 * navigation controller.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.learn.QuizScreen

// ── quiz ────────────────────────────────────────────────────────────────────
class QuizRoute(private val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Without arguments or a "mode" key the quiz defaults to "letters"; any other value is
        // passed on as given.
        val mode = entry.arguments?.getString("mode") ?: "letters"
        QuizScreen(mode = mode, onBack = { navController.popBackStack() })
    }
}

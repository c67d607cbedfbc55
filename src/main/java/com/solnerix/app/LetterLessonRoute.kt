/*
 * Shows the letter lesson chosen by an index parsed from the destination's "i" argument, with back
 * popping the stack.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.learn.LetterLessonScreen

// ── letter lesson ───────────────────────────────────────────────────────────
class LetterLessonRoute(private val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The argument is read as a string and then parsed, so a missing or non-numeric value such
        // as "x" yields lesson 0; no range check happens here.
        val idx = entry.arguments?.getString("i")?.toIntOrNull() ?: 0
        LetterLessonScreen(index = idx, onBack = { navController.popBackStack() })
    }
}

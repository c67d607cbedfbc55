package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.games.livequiz.QuizPracticeScreen

/**
 * Destination content for quiz practice; the category comes from the "cat"
 * argument and falls back to "mixed".
 */
class QuizPracticeRoute(private val navController: NavHostController) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // A null bundle or a missing "cat" key both give "mixed". An empty string that was passed
        // as the argument is kept unchanged.
        val cat = entry.arguments?.getString("cat") ?: "mixed"
        QuizPracticeScreen(
            cat = cat,
            onBack = QuizPracticeOnBack(navController)
        )
    }
}

/*
 * Renders the flashcards learning screen as a navigation destination, wiring its back action to
 * the shared navigation controller.
 */
package com.solnerix.app

import androidx.compose.runtime.Composable
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.learn.FlashcardsScreen

internal class FlashcardsComposable(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(p1: AnimatedContentScope, p2: NavBackStackEntry) {
        // Back pops the top back-stack entry, returning to the destination that opened flashcards.
        FlashcardsScreen(onBack = { navController.popBackStack() })
    }
}

/*
 * Renders the learning-progress screen for a navigation destination, taking the same animation
 * scope and back-stack entry arguments Compose Navigation supplies.
 */
package com.solnerix.app

import androidx.compose.runtime.Composable
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.learn.LearnProgressScreen

internal class LearnProgressComposable(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(p1: AnimatedContentScope, p2: NavBackStackEntry) {
        // Going back pops this entry off the controller's stack.
        LearnProgressScreen(onBack = { navController.popBackStack() })
    }
}

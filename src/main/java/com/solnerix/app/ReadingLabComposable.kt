/*
 * Renders the reading-lab screen as a navigation destination, connecting its back button to the
 * navigation controller passed at construction.
 */
package com.solnerix.app

import androidx.compose.runtime.Composable
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.learn.ReadingLabScreen

internal class ReadingLabComposable(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(p1: AnimatedContentScope, p2: NavBackStackEntry) {
        // Back pops the top back-stack entry, returning to the destination that opened this
        // screen.
        ReadingLabScreen(onBack = { navController.popBackStack() })
    }
}

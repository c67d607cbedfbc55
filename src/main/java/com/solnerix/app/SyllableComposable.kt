/*
 * Displays the syllable learning screen for a navigation destination, with back navigation handled
 * by popping the shared controller's stack.
 */
package com.solnerix.app

import androidx.compose.runtime.Composable
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.learn.SyllableScreen

internal class SyllableComposable(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(p1: AnimatedContentScope, p2: NavBackStackEntry) {
        // Only the back callback is passed; the screen receives nothing else.
        SyllableScreen(onBack = { navController.popBackStack() })
    }
}

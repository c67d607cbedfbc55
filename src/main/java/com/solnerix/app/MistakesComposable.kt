/*
 * Shows the mistakes screen for a navigation destination, using the held controller so that
 * leaving the screen pops the back stack.
 */
package com.solnerix.app

import androidx.compose.runtime.Composable
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.learn.MistakesScreen

internal class MistakesComposable(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(p1: AnimatedContentScope, p2: NavBackStackEntry) {
        // Back removes this entry and reveals the destination underneath it.
        MistakesScreen(onBack = { navController.popBackStack() })
    }
}

/*
 * Shows the alphabet screen for a navigation destination, handing it a back action bound to the
 * shared navigation controller.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.learn.AlphabetScreen

// ── alphabet ────────────────────────────────────────────────────────────────
class AlphabetRoute(private val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Back pops the top back-stack entry, returning to whichever destination opened this one.
        AlphabetScreen(onBack = { navController.popBackStack() })
    }
}

/*
 * Shows the joining screen for a navigation destination, handing it a back action bound to the
 * shared navigation controller.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.learn.JoiningScreen

// ── joining ─────────────────────────────────────────────────────────────────
class JoiningRoute(private val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Back pops the top back-stack entry, returning to the previous destination.
        JoiningScreen(onBack = { navController.popBackStack() })
    }
}

/*
 * Hosts the status stories screen as a navigation destination; its only callback pops the back
 * stack to leave it.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.chat.screen.StatusScreen

// ── Status stories ───────────────────────────────────────────────────────────
internal class StatusComposable(
    private val navController: NavHostController,
) {
    /**
     * Neither the animation scope nor the back-stack entry is read here.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        StatusScreen(
            onBack = { navController.popBackStack() },
        )
    }
}

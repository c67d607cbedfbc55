/*
 * Hosts the Salah screen as a navigation destination, wiring its back action to a pop and its
 * route requests to forward navigation.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.salah.screen.SalahScreen

// ── Salah ────────────────────────────────────────────────────────────────────
internal class SalahComposable(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // launchSingleTop keeps a route already on top from being pushed a second time.
        SalahScreen(
            onBack = { navController.popBackStack() },
            onNavigate = { route ->
                navController.navigate(route) { launchSingleTop = true }
            },
        )
    }
}

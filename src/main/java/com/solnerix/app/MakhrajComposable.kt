/*
 * Shows the makhraj learning screen as a navigation destination whose back action is bound to the
 * injected navigation controller.
 */
package com.solnerix.app

import androidx.compose.runtime.Composable
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.learn.MakhrajScreen

internal class MakhrajComposable(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(p1: AnimatedContentScope, p2: NavBackStackEntry) {
        // popBackStack removes the top entry, so the previous destination reappears.
        MakhrajScreen(onBack = { navController.popBackStack() })
    }
}

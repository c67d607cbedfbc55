/*
 * Hosts the Qibla screen as a navigation destination whose back action pops one entry off the back
 * stack.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.salah.screen.QiblaScreen

internal class QiblaComposable(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The scope and entry parameters go unused here.
        QiblaScreen(onBack = { navController.popBackStack() })
    }
}

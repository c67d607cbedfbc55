/*
 * Renders the settings screen, binding its callbacks to one shared navigation controller.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solnerix.app.presentation.settings.screen.SettingsScreen

internal class SettingsComposable(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        composable: AnimatedContentScope,
        it: NavBackStackEntry
    ) {
        // Back pops one entry; logout pops up to id 0 inclusively, then shows login; opening a
        // page pushes settings_page/ plus its name.
        SettingsScreen(
            onBack = SettingsPopBack(navController),
            onLogout = NavigateToLogin(navController),
            onOpenPage = SettingsPageNavigator(navController)
        )
    }
}

/*
 * Renders the settings page named by the entry's page argument, wiring back, target and redirect
 * callbacks.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solnerix.app.presentation.settings.screen.SettingsPageScreen

internal class SettingsPageComposable(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        composable: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // A missing arguments bundle or page key yields an empty page name rather than null.
        val page = entry.arguments?.getString("page").orEmpty()
        // Target navigation may open the reel viewer; both redirects pop up to id 0 inclusively.
        SettingsPageScreen(
            page = page,
            onBack = SettingsPopBack(navController),
            onNavigateTo = SettingsTargetNavigator(navController),
            onRedirectToLogin = NavigateToLoginFromPage(navController),
            onRedirectToMain = NavigateToMain(navController)
        )
    }
}

/*
 * Pushes the route settings_page/ plus the page name, e.g. "a" becomes settings_page/a.
 */
package com.solnerix.app

import androidx.navigation.NavHostController

internal class SettingsPageNavigator(
    private val navController: NavHostController,
) : (String) -> Unit {
    override fun invoke(page: String) {
        navController.navigate("settings_page/$page")
    }
}

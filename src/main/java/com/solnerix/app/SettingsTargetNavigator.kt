package com.solnerix.app

import androidx.navigation.NavHostController

internal class SettingsTargetNavigator(
    private val navController: NavHostController,
) : (String) -> Unit {
    /**
     * Every target except the reel marker, including an empty one, becomes a settings page route.
     */
    override fun invoke(target: String) {
        // One special target opens the reel viewer instead of a settings page
        if (target == "__reel_viewer") {
            navController.navigate("reel_viewer")
        } else {
            // For example, "privacy" becomes "settings_page/privacy".
            navController.navigate("settings_page/$target")
        }
    }
}

/*
 * Navigates to the "tasbih" route with single-top options, so repeated calls don't stack duplicate
 * entries.
 */
package com.solnerix.app

import androidx.navigation.NavHostController

internal class NavigateToTasbih(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate("tasbih", LaunchSingleTopOptions)
    }
}

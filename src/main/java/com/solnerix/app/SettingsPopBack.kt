/*
 * Back callback for settings screens that pops one entry off the controller's stack.
 */
package com.solnerix.app

import androidx.navigation.NavHostController

internal class SettingsPopBack(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}

/*
 * Opens the login route from a settings page, popping up to id 0 inclusively via
 * LoginFromPageNavOptions.
 */
package com.solnerix.app

import androidx.navigation.NavHostController

internal class NavigateToLoginFromPage(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navigateToLogin()
    }

    private fun navigateToLogin() {
        navController.navigate("login", LoginFromPageNavOptions)
    }
}

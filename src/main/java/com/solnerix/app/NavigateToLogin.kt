/*
 * Callback that opens the login route, using LoginNavOptions to pop up to id 0 inclusively.
 */
package com.solnerix.app

import androidx.navigation.NavHostController

internal class NavigateToLogin(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navigateToLogin()
    }

    private fun navigateToLogin() {
        navController.navigate("login", LoginNavOptions)
    }
}

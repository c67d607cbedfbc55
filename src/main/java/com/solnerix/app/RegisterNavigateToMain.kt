/*
 * Navigates to "main" after popping every back stack entry down through "login", inclusive.
 */
package com.solnerix.app

import androidx.navigation.NavHostController

internal class RegisterNavigateToMain(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate("main", RegisterPopUpToLoginOptions)
    }
}

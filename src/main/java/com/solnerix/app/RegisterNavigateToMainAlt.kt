/*
 * Same navigation as RegisterNavigateToMain: to "main", popping through "login", via the Alt
 * options.
 */
package com.solnerix.app

import androidx.navigation.NavHostController

internal class RegisterNavigateToMainAlt(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate("main", RegisterPopUpToLoginOptionsAlt)
    }
}

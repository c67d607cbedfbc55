/*
 * Navigates to the register route with default options, leaving the current destination on the
 * stack.
 */
package com.solnerix.app

import androidx.navigation.NavHostController

internal class SolneRixNavHost22GoRegister(
    private val navController: NavHostController,
) : Function0<Unit> {
    override fun invoke() {
        navController.navigate("register")
    }
}

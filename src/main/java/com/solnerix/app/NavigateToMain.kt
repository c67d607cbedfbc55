/*
 * Callback that opens the main route, popping up to id 0 inclusively via MainNavOptions.
 */
package com.solnerix.app

import androidx.navigation.NavHostController

internal class NavigateToMain(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navigateToMain()
    }

    private fun navigateToMain() {
        navController.navigate("main", MainNavOptions)
    }
}

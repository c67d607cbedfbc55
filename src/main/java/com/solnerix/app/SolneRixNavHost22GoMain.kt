/*
 * Navigates to the main route with options that pop up to id 0 and launch single top.
 */
package com.solnerix.app

import androidx.navigation.NavHostController

internal class SolneRixNavHost22GoMain(
    private val navController: NavHostController,
) : Function0<Unit> {
    override fun invoke() {
        navController.navigate("main", SolneRixNavHost22MainOptions)
    }
}

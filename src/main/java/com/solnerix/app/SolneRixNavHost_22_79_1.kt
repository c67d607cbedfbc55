/*
 * Pops the navigation controller's back stack when invoked as a no-argument callback.
 */
package com.solnerix.app

import androidx.navigation.NavHostController

internal class SolneRixNavHost_22_79_1(
    private val navController: NavHostController
) : Function0<Unit> {
    override fun invoke() {
        this.navController.popBackStack()
        return
    }
}

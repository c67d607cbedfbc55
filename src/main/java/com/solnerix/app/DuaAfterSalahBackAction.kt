/*
 * Invoking it pops the current destination off the controller's back stack.
 */
package com.solnerix.app

import androidx.navigation.NavHostController

internal class DuaAfterSalahBackAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}

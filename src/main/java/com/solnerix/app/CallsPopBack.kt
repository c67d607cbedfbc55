/*
 * Back callback that pops the top entry off the given controller's stack.
 */
package com.solnerix.app

import androidx.navigation.NavHostController

internal class CallsPopBack(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}

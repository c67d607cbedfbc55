package com.solnerix.app

import androidx.navigation.NavHostController

/**
 * Back action that pops the back stack.
 */
class NavigateBackAction(private val navController: NavHostController) : () -> Unit {

    override fun invoke() {
        // popBackStack returns false when there is nothing to pop, and that result is ignored.
        navController.popBackStack()
    }
}

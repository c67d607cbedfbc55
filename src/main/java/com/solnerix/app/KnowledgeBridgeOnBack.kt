package com.solnerix.app

import androidx.navigation.NavHostController

/**
 * Back action of the knowledge bridge screen: pops the back stack.
 */
class KnowledgeBridgeOnBack(private val navController: NavHostController) : () -> Unit {

    override fun invoke() {
        // popBackStack returns false when there is nothing to pop, and that result is ignored.
        navController.popBackStack()
    }
}

/*
 * Back action that pops the top entry from the held controller's stack.
 */
package com.solnerix.app

import androidx.navigation.NavHostController

class IqMentorRouteBack(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}

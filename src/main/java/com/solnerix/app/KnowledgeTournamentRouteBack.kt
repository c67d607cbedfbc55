/*
 * Back action that pops the top entry off the held controller's back stack.
 */
package com.solnerix.app

import androidx.navigation.NavHostController

class KnowledgeTournamentRouteBack(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}

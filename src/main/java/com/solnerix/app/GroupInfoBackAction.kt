package com.solnerix.app

import androidx.navigation.NavHostController

/** Back action callback that pops the back stack. */
internal class GroupInfoBackAction(private val navController: NavHostController) : Function0<Unit> {
    /**
     * The Boolean from popBackStack is discarded, so a pop that fails does nothing.
     */
    override fun invoke() {
        navController.popBackStack()
    }
}

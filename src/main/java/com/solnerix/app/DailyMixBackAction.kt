package com.solnerix.app

import androidx.navigation.NavHostController

/**
 * Callback that pops one destination off the given controller's back stack.
 */
internal class DailyMixBackAction(
    private val navController: NavHostController
) : Function0<Unit> {
    override fun invoke() {
        this.navController.popBackStack()
        return
    }
}

package com.solnerix.app

import androidx.navigation.NavHostController

/**
 * Makes back navigation a zero-argument function by popping the controller's back stack.
 */
internal class QuranBattleMatchBackAction(
    private val navController: NavHostController
) : Function0<Unit> {
    override fun invoke() {
        this.navController.popBackStack()
        return
    }
}

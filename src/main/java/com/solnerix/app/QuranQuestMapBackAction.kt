package com.solnerix.app

import androidx.navigation.NavHostController

/**
 * Pops the wrapped controller's back stack each time it is invoked.
 */
internal class QuranQuestMapBackAction(
    private val navController: NavHostController
) : Function0<Unit> {
    override fun invoke() {
        this.navController.popBackStack()
        return
    }
}

/*
 * No-argument callback that pops the controller's back stack; a false result is discarded.
 */
package com.solnerix.app

import androidx.navigation.NavHostController

internal class QuranQuestWorldBackAction(
    private val navController: NavHostController
) : Function0<Unit> {
    override fun invoke() {
        this.navController.popBackStack()
        return
    }
}

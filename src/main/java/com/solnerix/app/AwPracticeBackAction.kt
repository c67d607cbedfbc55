/*
 * Pops the controller's back stack on invoke; popBackStack's Boolean result is ignored.
 */
package com.solnerix.app

import androidx.navigation.NavHostController

internal class AwPracticeBackAction(
    private val navController: NavHostController
) : Function0<Unit> {
    override fun invoke() {
        this.navController.popBackStack()
        return
    }
}

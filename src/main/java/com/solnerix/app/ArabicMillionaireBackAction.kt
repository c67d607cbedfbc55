/*
 * Turns a navigation controller into a zero-argument function that pops the current destination.
 */
package com.solnerix.app

import androidx.navigation.NavHostController

internal class ArabicMillionaireBackAction(
    private val navController: NavHostController
) : Function0<Unit> {
    override fun invoke() {
        this.navController.popBackStack()
        return
    }
}

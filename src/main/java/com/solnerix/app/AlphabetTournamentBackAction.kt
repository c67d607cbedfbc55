/*
 * Wraps a navigation controller as a no-argument callback that pops its back stack.
 */
package com.solnerix.app

import androidx.navigation.NavHostController

internal class AlphabetTournamentBackAction(
    private val navController: NavHostController
) : Function0<Unit> {
    override fun invoke() {
        this.navController.popBackStack()
        return
    }
}

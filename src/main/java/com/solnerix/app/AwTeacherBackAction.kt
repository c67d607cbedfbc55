package com.solnerix.app

import androidx.navigation.NavHostController

/**
 * Exposes the controller's popBackStack as a plain no-argument callback for a screen.
 */
internal class AwTeacherBackAction(
    private val navController: NavHostController
) : Function0<Unit> {
    override fun invoke() {
        this.navController.popBackStack()
        return
    }
}

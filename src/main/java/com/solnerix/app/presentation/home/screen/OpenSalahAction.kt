package com.solnerix.app.presentation.home.screen

import com.solnerix.app.util.AppNavigator

/**
 * Navigates to the Salah screen via the app-wide controller.
 */
internal object OpenSalahAction : () -> Unit {
    /**
     * One shared instance serves every card. If the app-wide controller is null, tapping does
     * nothing.
     */
    override fun invoke() {
        AppNavigator.controller?.navigate("salah")
    }
}

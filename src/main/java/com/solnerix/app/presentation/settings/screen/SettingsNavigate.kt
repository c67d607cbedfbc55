/*
 * Navigates to the given route through AppNavigator.controller and does nothing while that
 * controller is null.
 */
package com.solnerix.app.presentation.settings.screen

import com.solnerix.app.util.AppNavigator

internal object SettingsNavigate : (String) -> Unit {
    override operator fun invoke(route: String) {
        AppNavigator.controller?.navigate(route)
    }
}

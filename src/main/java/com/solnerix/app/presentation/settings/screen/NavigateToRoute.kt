/*
 * Passes a route to AppNavigator's controller; while that controller is null, the call does
 * nothing.
 */
package com.solnerix.app.presentation.settings.screen

import com.solnerix.app.util.AppNavigator

internal object NavigateToRoute : (String) -> Unit {
    override fun invoke(route: String) { AppNavigator.controller?.navigate(route) }
}

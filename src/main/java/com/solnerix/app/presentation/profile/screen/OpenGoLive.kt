/*
 * Navigates to the go_live route, or does nothing when no navigation controller is set.
 */
package com.solnerix.app.presentation.profile.screen

import com.solnerix.app.util.AppNavigator

internal object OpenGoLive : () -> Unit {
    override fun invoke() {
        AppNavigator.controller?.navigate("go_live")
    }
}

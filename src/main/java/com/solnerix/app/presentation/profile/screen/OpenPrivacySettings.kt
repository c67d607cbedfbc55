/*
 * Opens the privacy settings route, or does nothing while no navigation controller is set.
 */
package com.solnerix.app.presentation.profile.screen

import com.solnerix.app.util.AppNavigator

internal object OpenPrivacySettings : () -> Unit {
    override fun invoke() {
        AppNavigator.controller?.navigate("settings_page/privacy")
    }
}

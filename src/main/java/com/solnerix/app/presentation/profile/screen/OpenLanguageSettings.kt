/*
 * Navigates to the language settings route, and skips navigation while AppNavigator has no
 * controller.
 */
package com.solnerix.app.presentation.profile.screen

import com.solnerix.app.util.AppNavigator

object OpenLanguageSettings : () -> Unit {
    override fun invoke() {
        AppNavigator.controller?.navigate("settings_page/language")
    }
}

/*
 * Navigates to the chat settings page through the shared navigator's controller, and does nothing
 * when no controller is set.
 */
package com.solnerix.app.presentation.chat.screen

import com.solnerix.app.util.AppNavigator

internal object OpenChatSettingsAction : Function0<Unit> {
    override fun invoke() {
        val navController = AppNavigator.controller
        if (navController != null) {
            navController.navigate("settings_page/chats")
        }
    }
}

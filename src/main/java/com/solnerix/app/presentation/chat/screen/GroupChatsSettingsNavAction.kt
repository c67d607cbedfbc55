/*
 * Opens the chats settings page through the shared app navigator.
 */
package com.solnerix.app.presentation.chat.screen

import com.solnerix.app.util.AppNavigator

internal object GroupChatsSettingsNavAction : () -> Unit {
  override fun invoke() {
    // Nothing happens if no controller is set.
    AppNavigator.controller?.navigate("settings_page/chats")
  }
}

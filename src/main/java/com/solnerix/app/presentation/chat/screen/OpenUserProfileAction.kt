/*
 * Opens the profile of the user named in a message.
 */
package com.solnerix.app.presentation.chat.screen

import com.solnerix.app.domain.model.ConversationMessage
import com.solnerix.app.navigation.SelectedUserHolder
import com.solnerix.app.util.AppNavigator

internal class OpenUserProfileAction(
    private val message: ConversationMessage,
) : Function0<Unit> {
    override operator fun invoke() {
        // Messages without a contactUsername do nothing. A null controller leaves the selection
        // set but skips navigation.
        message.contactUsername?.let { username ->
            SelectedUserHolder.selectedUsername = username
            AppNavigator.controller?.navigate("user_profile")
        }
    }
}

/*
 * Opens the chat with a contact named in a message. It fills the shared ChatContactHolder and then
 * navigates to "chat_conversation".
 */
package com.solnerix.app.presentation.chat.screen

import com.solnerix.app.domain.model.ConversationMessage
import com.solnerix.app.navigation.ChatContactHolder
import com.solnerix.app.util.AppNavigator

internal class OpenContactChatAction(private val message: ConversationMessage) : Function0<Unit> {
    override operator fun invoke() {
        message.contactUsername?.let { username ->
            ChatContactHolder.username = username
            // Without a contactName, the username is used as the display name.
            ChatContactHolder.name = message.contactName ?: username
            ChatContactHolder.photoUri = message.contactPhoto
            // The holder is filled even when the controller is null, in which case no navigation
            // happens.
            AppNavigator.controller?.navigate("chat_conversation")
        }
    }
}

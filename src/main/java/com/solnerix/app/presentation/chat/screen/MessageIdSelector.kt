/*
 * Selects a conversation message's id, usable wherever a message-to-string function is expected.
 */
package com.solnerix.app.presentation.chat.screen

import com.solnerix.app.domain.model.ConversationMessage

internal object MessageIdSelector : (ConversationMessage) -> String {
    override fun invoke(message: ConversationMessage): String = message.id
}

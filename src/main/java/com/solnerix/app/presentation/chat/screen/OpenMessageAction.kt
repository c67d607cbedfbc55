/*
 * Binds one message so that invoking it passes that message's id to the open callback.
 */
package com.solnerix.app.presentation.chat.screen

import com.solnerix.app.domain.model.ConversationMessage

internal class OpenMessageAction(
    private val onOpen: (String) -> Unit,
    private val message: ConversationMessage,
) : () -> Unit {
    override fun invoke() = onOpen(message.id)
}

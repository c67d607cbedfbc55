/*
 * Resets the held list of messages to forward to null, not to an empty list, when invoked as a
 * no-argument callback.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.domain.model.ConversationMessage

class ClearForwardMessagesAction(
    private val forwardMessages: MutableState<List<ConversationMessage>?>,
) : () -> Unit {
    override fun invoke() {
        forwardMessages.value = null
    }
}

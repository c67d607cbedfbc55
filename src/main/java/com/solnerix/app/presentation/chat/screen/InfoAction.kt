/*
 * Stores the message in the shared info state, then clears the action state to null, handing the
 * message from one state to the other.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.domain.model.ConversationMessage

class InfoAction(
    private val message: ConversationMessage,
    private val infoMessage: MutableState<ConversationMessage?>,
    private val actionFor: MutableState<ConversationMessage?>,
) : () -> Unit {
    override fun invoke() {
        infoMessage.value = message
        actionFor.value = null
    }
}

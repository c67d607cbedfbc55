/*
 * Starts a reply to a message and then clears the action target.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.domain.model.ConversationMessage
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel

class ReplyAction(
    private val viewModel: IndividualChatViewModel,
    private val message: ConversationMessage,
    private val actionFor: MutableState<ConversationMessage?>,
) : () -> Unit {
    override fun invoke() {
        viewModel.startReply(message)
        // Setting actionFor to null after startReply drops the message as the current action
        // target.
        actionFor.value = null
    }
}

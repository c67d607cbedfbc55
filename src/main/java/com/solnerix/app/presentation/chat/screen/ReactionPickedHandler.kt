/*
 * Takes the chosen emoji as its single argument, sends it with the message to the view model as a
 * reaction, then clears the shared action state to null.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.domain.model.ConversationMessage
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel

class ReactionPickedHandler(
    private val viewModel: IndividualChatViewModel,
    private val message: ConversationMessage,
    private val actionFor: MutableState<ConversationMessage?>,
) : (String) -> Unit {
    override fun invoke(emoji: String) {
        viewModel.react(message, emoji)
        actionFor.value = null
    }
}

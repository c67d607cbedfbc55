/*
 * Callback that receives the chosen target identifiers, hands the captured messages and those
 * targets to the view model's forward call, then resets the shared state holding the messages
 * pending forwarding.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.domain.model.ConversationMessage
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel

internal class ForwardToTargetsAction(
    private val viewModel: IndividualChatViewModel,
    private val msgs: List<ConversationMessage>,
    private val forwardMessages: MutableState<List<ConversationMessage>?>
) : Function1<List<String>, Unit> {
    override fun invoke(targets: List<String>) {
        viewModel.forward(msgs, targets)
        // Close the forward picker once the messages are sent
        forwardMessages.value = null
    }
}

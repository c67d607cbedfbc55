/*
 * Hands the current selection to forwardMessages as a no-argument callback.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.solnerix.app.domain.model.ConversationMessage
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatUiState

internal class ForwardSelectedAction(
    private val state: State<IndividualChatUiState>,
    private val forwardMessages: MutableState<List<ConversationMessage>?>,
) : () -> Unit {
    override fun invoke() {
        // The whole selected list is passed as it is, even when empty. The selection itself is not
        // cleared here.
        forwardMessages.setForwardMessages(chatState(state).selectedMessages)
    }
}

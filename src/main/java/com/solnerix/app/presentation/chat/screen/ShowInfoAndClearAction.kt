/*
 * Stores the selected message as the info message, then clears the selection, all in one
 * no-argument callback.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.solnerix.app.domain.model.ConversationMessage
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatUiState
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel

internal class ShowInfoAndClearAction(
    private val viewModel: IndividualChatViewModel,
    private val state: State<IndividualChatUiState>,
    private val infoMessage: MutableState<ConversationMessage?>,
) : () -> Unit {
    override fun invoke() {
        // A message is stored only when exactly one is selected. With none or several selected,
        // null is stored instead.
        infoMessage.setInfoMessage(chatState(state).selectedMessages.singleOrNull())
        // Clearing runs only after the selection has been read above.
        viewModel.clearSelection()
    }
}

/*
 * Starts editing the one selected message from a no-argument callback.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.State
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatUiState
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel

internal class EditSingleSelectedAction(
    private val state: State<IndividualChatUiState>,
    private val viewModel: IndividualChatViewModel,
) : () -> Unit {
    override fun invoke() {
        // singleOrNull gives null for zero or for two or more selections, so startEdit runs only
        // when exactly one message is selected.
        chatState(state).selectedMessages.singleOrNull()?.let(viewModel::startEdit)
    }
}

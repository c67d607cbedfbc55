/*
 * Starts a reply only when exactly one message is selected.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.State
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatUiState
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel

internal class ReplyToSelectedMessage(
    private val state: State<IndividualChatUiState>,
    private val viewModel: IndividualChatViewModel,
) : () -> Unit {
    override fun invoke() {
        // With no selection or several selected messages, singleOrNull gives null and nothing
        // happens.
        currentState(state).selectedMessages.singleOrNull()?.let(viewModel::startReply)
    }
}

/*
 * Decides what the select-mode confirm action does: forward mode stages the selected messages for
 * forwarding, and any other mode opens the delete confirmation instead.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.solnerix.app.domain.model.ConversationMessage
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatUiState

internal class ForwardOrDeleteAction(
    private val selectModeState: MutableState<String?>,
    private val state: State<IndividualChatUiState>,
    private val forwardMessagesState: MutableState<List<ConversationMessage>?>,
    private val showDeleteDialogState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Only the exact string "forward" takes the first branch, so a null or any other mode
        // value opens the delete dialog.
        if (selectMode(selectModeState) == "forward") setForwardMessages(forwardMessagesState, chatState(state).selectedMessages) else setShowDeleteDialog(showDeleteDialogState, true)
    }
}

/*
 * Drops only the reply target; typed text and any edit in progress stay as they are.
 */
package com.solnerix.app.presentation.chat.viewmodel

internal object CancelReplyUpdate : (IndividualChatUiState) -> IndividualChatUiState {
    override fun invoke(state: IndividualChatUiState): IndividualChatUiState =
        state.copy(replyingTo = null)
}

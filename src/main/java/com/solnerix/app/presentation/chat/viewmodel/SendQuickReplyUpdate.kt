/*
 * Clears only replyingTo, leaving input text and every other field as is.
 */
package com.solnerix.app.presentation.chat.viewmodel

private object SendQuickReplyUpdate : (IndividualChatUiState) -> IndividualChatUiState {
    override fun invoke(state: IndividualChatUiState) =
        state.copy(replyingTo = null)
}

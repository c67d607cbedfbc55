/*
 * Empties the input text and drops the reply target, but keeps any editing message.
 */
package com.solnerix.app.presentation.chat.viewmodel

private object SendMessageUpdate : (IndividualChatUiState) -> IndividualChatUiState {
    override fun invoke(state: IndividualChatUiState) =
        state.copy(inputText = "", replyingTo = null)
}

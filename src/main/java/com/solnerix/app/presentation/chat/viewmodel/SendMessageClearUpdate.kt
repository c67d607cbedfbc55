/*
 * Empties the input text and ends editing, but keeps any reply target.
 */
package com.solnerix.app.presentation.chat.viewmodel

private object SendMessageClearUpdate : (IndividualChatUiState) -> IndividualChatUiState {
    override fun invoke(state: IndividualChatUiState) =
        state.copy(inputText = "", editingMessage = null)
}

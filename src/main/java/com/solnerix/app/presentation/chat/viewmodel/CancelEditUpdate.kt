/*
 * Leaves edit mode by dropping the message being edited and emptying the typed input.
 */
package com.solnerix.app.presentation.chat.viewmodel

internal object CancelEditUpdate : (IndividualChatUiState) -> IndividualChatUiState {
    override fun invoke(state: IndividualChatUiState): IndividualChatUiState =
        state.copy(editingMessage = null, inputText = "")
}

/*
 * Returns the chat UI state with its toast cleared, leaving every other field unchanged.
 */
package com.solnerix.app.presentation.chat.viewmodel

private object ClearToastStateUpdate : (IndividualChatUiState) -> IndividualChatUiState {
    override fun invoke(s: IndividualChatUiState) = s.copy(toast = null)
}

/*
 * Returns a copy of the chat state whose toast holds the given message, replacing any toast
 * already shown.
 */
package com.solnerix.app.presentation.chat.viewmodel

/** Surface an in-app toast. */
private class ShowToastStateUpdate(private val message: String) : (IndividualChatUiState) -> IndividualChatUiState {
    override fun invoke(s: IndividualChatUiState) = s.copy(toast = message)
}

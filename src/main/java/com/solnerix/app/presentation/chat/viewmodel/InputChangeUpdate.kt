/*
 * Reducer storing the edited input text.
 */
package com.solnerix.app.presentation.chat.viewmodel

internal class InputChangeUpdate(private val text: String) : (IndividualChatUiState) -> IndividualChatUiState {
    /**
     * Replaces inputText whole, even with an empty string.
     */
    override fun invoke(s: IndividualChatUiState) = s.copy(inputText = text)
}

/*
 * A state update that drops any call suggestion by setting it to null.
 */
package com.solnerix.app.presentation.chat.viewmodel

private object RefreshCallSuggestUpdate : (IndividualChatUiState) -> IndividualChatUiState {
    override fun invoke(state: IndividualChatUiState) =
        state.copy(callSuggest = null)
}

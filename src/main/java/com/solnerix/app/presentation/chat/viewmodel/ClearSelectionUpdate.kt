/*
 * Empties the set of selected message ids and leaves every other field of the state unchanged.
 */
package com.solnerix.app.presentation.chat.viewmodel

internal object ClearSelectionUpdate : (IndividualChatUiState) -> IndividualChatUiState {
    override fun invoke(state: IndividualChatUiState): IndividualChatUiState =
        state.copy(selectedIds = emptySet())
}

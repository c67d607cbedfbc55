/*
 * Reducer for a missing group: clears membership and sets groupMissing.
 */
package com.solnerix.app.presentation.chat.viewmodel

internal object NoGroupUpdate : (IndividualChatUiState) -> IndividualChatUiState {
    override fun invoke(it: IndividualChatUiState): IndividualChatUiState =
        it.copy(isMember = false, groupMissing = true)
}

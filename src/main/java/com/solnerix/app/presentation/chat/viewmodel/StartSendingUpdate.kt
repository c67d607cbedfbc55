/*
 * Pure state update that raises the uploading flag; DeliverPendingMessage applies it through
 * model.update before a media upload starts.
 */
package com.solnerix.app.presentation.chat.viewmodel

// --- Pure state updates (extracted lambdas) -----------------------------------------------

internal object StartSendingUpdate : (IndividualChatUiState) -> IndividualChatUiState {
    override fun invoke(state: IndividualChatUiState): IndividualChatUiState =
        state.copy(isUploading = true)
}

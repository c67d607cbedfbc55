/*
 * Clears the uploading flag and removes this pending id from uploadProgress; an id that is absent
 * leaves the progress unchanged.
 */
package com.solnerix.app.presentation.chat.viewmodel

internal class StopSendingUpdate(
    private val pendingId: String
) : (IndividualChatUiState) -> IndividualChatUiState {
    override fun invoke(state: IndividualChatUiState): IndividualChatUiState =
        state.copy(isUploading = false, uploadProgress = state.uploadProgress - pendingId)
}

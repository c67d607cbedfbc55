package com.solnerix.app.presentation.chat.viewmodel

/** Seed upload progress (0f) for the pending upload. */
private class SetUploadProgressStateUpdate(private val pendingId: String) : (IndividualChatUiState) -> IndividualChatUiState {
    /**
     * This adds or resets only pendingId's entry and keeps other uploads' progress.
     */
    override fun invoke(s: IndividualChatUiState) =
        s.copy(uploadProgress = s.uploadProgress + (pendingId to 0f))
}

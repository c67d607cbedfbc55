package com.solnerix.app.presentation.chat.viewmodel

/** Drops the reply target once the voice note goes out. */
private object SendVoiceStateUpdate : (IndividualChatUiState) -> IndividualChatUiState {
    /**
     * Editing and selection stay as they are; only the reply is cleared.
     */
    override fun invoke(s: IndividualChatUiState) = s.copy(replyingTo = null)
}

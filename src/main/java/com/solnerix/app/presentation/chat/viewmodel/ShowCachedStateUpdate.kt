package com.solnerix.app.presentation.chat.viewmodel

/** Flip the chat onto the cached-messages path. */
private object ShowCachedStateUpdate : (IndividualChatUiState) -> IndividualChatUiState {
    /**
     * Only switches the flag on; all other state is kept.
     */
    override fun invoke(s: IndividualChatUiState) =
        s.copy(messagesLoaded = true)
}

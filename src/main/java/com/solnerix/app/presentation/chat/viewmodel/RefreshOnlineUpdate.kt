package com.solnerix.app.presentation.chat.viewmodel

/** Updates peer online state. */
private class RefreshOnlineUpdate(
    private val online: Boolean,
) : (IndividualChatUiState) -> IndividualChatUiState {
    /**
     * Only isOnline changes, and the rest of the state stays as it was.
     */
    override fun invoke(state: IndividualChatUiState) =
        state.copy(isOnline = online)
}

package com.solnerix.app.presentation.chat.viewmodel

// The user dismissed the call suggestion.
// ── Reducers (pure, one per named event) ─────────────────────────────────────
internal object DismissCallSuggestUpdate : (IndividualChatUiState) -> IndividualChatUiState {
    /**
     * Only callSuggest is cleared; every other field keeps its value.
     */
    override fun invoke(s: IndividualChatUiState) = s.copy(callSuggest = null)
}

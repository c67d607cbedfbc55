package com.solnerix.app.presentation.chat.viewmodel

import com.solnerix.app.domain.model.ConversationMessage

private class PublishUpdate(
    private val all: List<ConversationMessage>,
    private val ids: Set<String>,
) : (IndividualChatUiState) -> IndividualChatUiState {
    /**
     * Replaces the whole message list; the selection can only shrink, never gain ids.
     */
    override fun invoke(prev: IndividualChatUiState): IndividualChatUiState =
        prev.copy(
            messages = all,
            // Drop selection of any message that is no longer in the list
            selectedIds = prev.selectedIds.intersect(ids),
        )
}

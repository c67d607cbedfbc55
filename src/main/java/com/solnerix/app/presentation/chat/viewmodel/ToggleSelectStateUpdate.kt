/*
 * Toggles one message's membership in the selection set by id: a selected message is removed and
 * an unselected one is added.
 */
package com.solnerix.app.presentation.chat.viewmodel

import com.solnerix.app.domain.model.ConversationMessage

private class ToggleSelectStateUpdate(private val message: ConversationMessage) : (IndividualChatUiState) -> IndividualChatUiState {
    override fun invoke(s: IndividualChatUiState) = s.copy(
        selectedIds = if (s.selectedIds.contains(message.id)) s.selectedIds - message.id else s.selectedIds + message.id,
    )
}

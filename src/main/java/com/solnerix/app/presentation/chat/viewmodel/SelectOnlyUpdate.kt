/*
 * Builds a state update whose new one-element set discards every earlier selected id instead of
 * adding to it.
 */
package com.solnerix.app.presentation.chat.viewmodel

import com.solnerix.app.domain.model.ConversationMessage

/** Replaces the selection with a single message. */
private class SelectOnlyUpdate(
    private val message: ConversationMessage,
) : (IndividualChatUiState) -> IndividualChatUiState {
    override fun invoke(state: IndividualChatUiState) =
        state.copy(selectedIds = setOf(message.id))
}

/*
 * Marks the given message as the reply target, ending any edit in progress and emptying the
 * message selection.
 */
package com.solnerix.app.presentation.chat.viewmodel

import com.solnerix.app.domain.model.ConversationMessage

private class StartReplyStateUpdate(private val message: ConversationMessage) : (IndividualChatUiState) -> IndividualChatUiState {
    override fun invoke(s: IndividualChatUiState) = s.copy(
        replyingTo = message, editingMessage = null, selectedIds = emptySet(),
    )
}

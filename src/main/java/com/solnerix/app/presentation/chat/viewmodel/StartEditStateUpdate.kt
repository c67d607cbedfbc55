package com.solnerix.app.presentation.chat.viewmodel

import com.solnerix.app.domain.model.ConversationMessage

/** Prime the composer with the message body and mark it for editing. */
private class StartEditStateUpdate(private val message: ConversationMessage) : (IndividualChatUiState) -> IndividualChatUiState {
    /**
     * Editing and replying exclude each other, so the reply is dropped. A message with null text
     * starts an empty composer.
     */
    override fun invoke(s: IndividualChatUiState) = s.copy(
        editingMessage = message,
        replyingTo = null,
        inputText = message.text ?: "",
        selectedIds = emptySet(),
    )
}

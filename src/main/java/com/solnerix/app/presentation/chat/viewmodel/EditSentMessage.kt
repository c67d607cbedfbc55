/*
 * Edits a sent message's text through the group store when the state has a group id, or through
 * the conversation store otherwise, and shows a toast if the store reports failure.
 */
package com.solnerix.app.presentation.chat.viewmodel

import com.solnerix.app.domain.model.ConversationMessage

private suspend fun IndividualChatViewModel.editSentMessage(
    state: IndividualChatUiState,
    editing: ConversationMessage,
    text: String,
) {
    val ok = if (state.groupId == null) {
        conversationStore.editMessage(
            state.myUsername,
            state.contactUsername,
            editing.id,
            text,
        )
    } else {
        groupStore.edit(state.groupId, state.myUsername, editing.id, text)
    }
    if (!ok) {
        showToast("Couldn't edit message")
    }
}

/*
 * Passes the reaction value next for a message to the group store when the state has a group id,
 * or to the conversation store otherwise, without checking any result.
 */
package com.solnerix.app.presentation.chat.viewmodel

import com.solnerix.app.domain.model.ConversationMessage

private suspend fun IndividualChatViewModel.setReactionOn(
    state: IndividualChatUiState,
    message: ConversationMessage,
    next: String?,
) {
    val groupId = state.groupId
    if (groupId != null) {
        groupStore.setReaction(groupId, state.myUsername, message.id, next)
    } else {
        conversationStore.setReaction(state.myUsername, state.contactUsername, message.id, next)
    }
}

/*
 * Flips the muted flag of the current chat by writing the negation of the state's isMuted, to the
 * group store for a group and to the conversation store otherwise.
 */
package com.solnerix.app.presentation.chat.viewmodel

import com.solnerix.app.data.session.ConversationFlag

private suspend fun toggleMuteConversation(state: IndividualChatUiState, viewModel: IndividualChatViewModel) {
    val groupId = state.groupId
    if (groupId != null) viewModel.groupStore.setFlag(
        groupId, state.myUsername, ConversationFlag.MUTED, !state.isMuted,
    )
    else viewModel.conversationStore.setFlag(
        state.myUsername, state.contactUsername, ConversationFlag.MUTED, !state.isMuted,
    )
}

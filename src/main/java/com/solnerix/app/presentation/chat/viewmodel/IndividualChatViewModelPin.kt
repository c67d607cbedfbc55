/*
 * Pins a message by storing its preview in the group store or in the one-to-one conversation
 * store.
 */
package com.solnerix.app.presentation.chat.viewmodel

import com.solnerix.app.domain.model.ConversationMessage

private suspend fun IndividualChatViewModel.pinSelectedMessage(
    state: IndividualChatUiState,
    message: ConversationMessage,
) {
    val me = state.myUsername
    val them = state.contactUsername
    val gid = state.groupId
    // A non-null groupId picks the group path; otherwise the two usernames identify the
    // conversation.
    if (gid != null) {
        groupStore.pin(gid, toPreview(message))
    } else {
        conversationStore.pinMessage(me, them, toPreview(message))
    }
}

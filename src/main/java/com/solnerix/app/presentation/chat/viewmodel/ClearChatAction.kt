/*
 * Clears the chat for the local user. A non-null groupId routes the call to the group store;
 * otherwise the conversation keyed by both usernames is cleared.
 */
package com.solnerix.app.presentation.chat.viewmodel

internal class ClearChatAction(
    private val state: IndividualChatUiState,
    private val model: IndividualChatViewModel,
) {
    suspend operator fun invoke() {
        val chat = state.groupId
        if (chat != null) model.groupStore.clear(chat, state.myUsername)
        else model.conversationStore.clearChat(state.myUsername, state.contactUsername)
    }
}

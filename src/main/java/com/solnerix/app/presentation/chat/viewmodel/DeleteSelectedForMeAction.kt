/*
 * Deletes the given message ids for the local user only. A non-null groupId routes the call to the
 * group store; otherwise the one-to-one conversation store is used.
 */
package com.solnerix.app.presentation.chat.viewmodel

internal class DeleteSelectedForMeAction(
    private val state: IndividualChatUiState,
    private val model: IndividualChatViewModel,
    private val ids: List<String>,
) {
    suspend operator fun invoke() {
        val chat = state.groupId
        if (chat != null) {
            model.groupStore.deleteForMe(chat, state.myUsername, ids)
        } else {
            model.conversationStore.deleteForMe(state.myUsername, state.contactUsername, ids)
        }
    }
}

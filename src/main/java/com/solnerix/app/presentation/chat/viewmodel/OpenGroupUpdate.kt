/*
 * Reducer for opening a group chat: records the group id, own username and key as contact, and
 * marks messages unloaded.
 */
package com.solnerix.app.presentation.chat.viewmodel

private class OpenGroupUpdate(
    private val myUsername: String,
    private val key: String,
    private val id: String,
) : (IndividualChatUiState) -> IndividualChatUiState {
    override fun invoke(it: IndividualChatUiState): IndividualChatUiState =
        it.copy(messagesLoaded = false, groupId = id, myUsername = myUsername, contactUsername = key)
}

/*
 * Reducer that copies a received group's name, photo, typing users, pin, mute, last-read and admin
 * settings into the chat UI state.
 */
package com.solnerix.app.presentation.chat.viewmodel

import com.solnerix.app.data.session.GroupChat

/**
 * Membership and admin flags are checked for the given username; typing names keep only the first
 * word, so "Ana Lopez" becomes "Ana".
 */
internal class GroupStateUpdate(
    private val group: GroupChat,
    private val me: String,
) : (IndividualChatUiState) -> IndividualChatUiState {
    /**
     * A received group clears any earlier groupMissing flag.
     */
    override fun invoke(it: IndividualChatUiState): IndividualChatUiState =
        it.copy(
            contactName = group.name,
            contactPhotoUri = group.photoUri,
            isContactTyping = group.typing.isNotEmpty(),
            typingNames = group.typing.map { u -> group.nameOf(u).substringBefore(' ') },
            pinnedMessage = group.pinnedMessage,
            isMuted = group.isMuted,
            isMember = group.isMember(me),
            isAdmin = group.isAdmin(me),
            onlyAdminsSend = group.onlyAdminsSend,
            memberLastRead = group.lastRead,
            groupMissing = false,
        )
}

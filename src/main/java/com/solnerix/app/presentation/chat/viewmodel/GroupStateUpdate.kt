package com.solnerix.app.presentation.chat.viewmodel

import com.solnerix.app.data.session.GroupChat

private class GroupStateUpdate(
    private val group: GroupChat,
    private val me: String,
) : (IndividualChatUiState) -> IndividualChatUiState {
    /**
     * A received group clears any earlier loadError.
     */
    override fun invoke(it: IndividualChatUiState): IndividualChatUiState =
        it.copy(
            title = group.name,
            titlePhotoUri = group.photoUri,
            typingVisible = group.typing.isNotEmpty(),
            typingNames = group.typing.map { u -> group.nameOf(u).substringBefore(' ') },
            pinned = group.pinnedMessage,
            silenced = group.isMuted,
            isMember = group.isMember(me),
            isAdmin = group.isAdmin(me),
            onlyAdmins = group.onlyAdminsSend,
            lastReadTimestamp = group.lastRead,
            loadError = false,
        )
}

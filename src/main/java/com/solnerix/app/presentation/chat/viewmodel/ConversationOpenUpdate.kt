package com.solnerix.app.presentation.chat.viewmodel

import com.solnerix.app.data.session.Blocks

// +++ Reducers (pure, one per named event) — take WHAT HAPPENED, never compute UI. +++
internal class ConversationOpenUpdate(
    private val myUsername: String,
    private val contactUsername: String,
    private val contactName: String,
    private val contactPhotoUri: String,
    ) : (IndividualChatUiState) -> IndividualChatUiState {
    /**
     * Only these four fields change; the rest of s carries over. Blocks.blocksMe is checked only
     * when this reducer runs.
     */
    override fun invoke(s: IndividualChatUiState) = s.copy(
        myUsername = myUsername,
        contactUsername = contactUsername,
        contactName = contactName,
        // If the contact has blocked us, their photo is hidden so the header
        // falls back to the initials avatar.
        contactPhotoUri = if (Blocks.blocksMe(contactUsername)) null else contactPhotoUri,
        )
}

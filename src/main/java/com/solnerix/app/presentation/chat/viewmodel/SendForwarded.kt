package com.solnerix.app.presentation.chat.viewmodel

import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.domain.model.ConversationMessage
import com.solnerix.app.domain.model.extraFields

// Forward each message to every target, marked as forwarded and carrying its
// extra fields. Targets found in forwardGroups go through the group store
// (skipped when there is no signed-in user); all others are sent as DMs.
internal suspend fun IndividualChatViewModel.sendForwarded(
    targets: List<String>,
    toSend: List<ConversationMessage>,
    me: RegisteredUser?,
    state: IndividualChatUiState,
    ) {
    // Each target receives the whole list, in toSend order, before the next target starts.
    for (target in targets) {
        // Looked up once per target; a miss sends to that target as a DM username.
        val groupChat = forwardGroups[target]
        for (message in toSend) {
            if (groupChat != null) {
                // A missing user skips only group sends; DM targets still go out.
                if (me == null) continue
                // Null text is sent as an empty string, as in the DM branch.
                groupStore.send(
                    group = groupChat,
                    me = me,
                    text = message.text ?: "",
                    type = message.type,
                    mediaUrl = message.mediaUrl,
                    durationMs = message.durationMs,
                    forwarded = true,
                    extra = extraFields(message),
                    )
            } else {
                conversationStore.sendMessage(
                    fromUsername = state.myUsername,
                    toUsername = target,
                    text = message.text ?: "",
                    type = message.type,
                    mediaUrl = message.mediaUrl,
                    durationMs = message.durationMs,
                    forwarded = true,
                    extra = extraFields(message),
                    )
            }
        }
    }
}

package com.solnerix.app.presentation.chat.viewmodel

import com.solnerix.app.data.session.ChatMessageCache
import com.solnerix.app.data.session.ConversationSummary
import com.solnerix.app.data.session.RegisteredUser

/** Deletes every selected chat, wiping its message history. */
suspend fun deleteSelected(
    targets: List<ConversationSummary>,
    user: RegisteredUser,
    model: ChatViewModel
) {
    // Targets are cleared one at a time. If a store call throws, the earlier targets stay cleared
    // and the later ones are left untouched.
    targets.forEach { target ->
        val groupId = target.groupId
        // Drop cached history locally and in the backend.
        ChatMessageCache.remove(ChatMessageCache.key(user.username, target.otherUsername))
        // The local cache is dropped before the backend call, so it is gone even if that call
        // fails.
        if (groupId != null) model.groupStore.clear(groupId, user.username)
        else model.conversationStore.clearChat(user.username, target.otherUsername)
    }
}

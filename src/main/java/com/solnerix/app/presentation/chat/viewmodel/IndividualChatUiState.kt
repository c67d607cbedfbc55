package com.solnerix.app.presentation.chat.viewmodel

import com.solnerix.app.domain.model.ConversationMessage
import com.solnerix.app.domain.model.ReplyPreview

/**
 * Group fields apply only when isGroup is true. canSend ignores the block flags for groups and
 * membership rules otherwise.
 */
data class IndividualChatUiState(
    val myUsername: String = "",
    val contactUsername: String = "",
    val contactName: String = "",
    val contactPhotoUri: String? = null,
    val isOnline: Boolean = false,
    val lastSeenMillis: Long = 0L,
    val isContactTyping: Boolean = false,
    val inputText: String = "",
    val messages: List<ConversationMessage> = emptyList(),
    val otherLastReadMillis: Long = 0L,
    /** When the other person last read *my* messages. */
    val otherReadAtMillis: Long = 0L,
    /** When *my* messages were last delivered to the other person. */
    val otherDeliveredMillis: Long = 0L,
    val replyingTo: ConversationMessage? = null,
    val editingMessage: ConversationMessage? = null,
    val selectedIds: Set<String> = emptySet(),
    val pinnedMessage: ReplyPreview? = null,
    val isMuted: Boolean = false,
    val blockedByMe: Boolean = false,
    val blockedByOther: Boolean = false,
    val isUploading: Boolean = false,
    val toast: String? = null,
    /** Upload progress per message id. */
    val uploadProgress: Map<String, Float> = emptyMap(),
    // ---- groups ---------------------------------------------------------
    val isGroup: Boolean = false,
    val groupId: String? = null,
    val members: List<GroupMemberInfo> = emptyList(),
    val typingNames: List<String> = emptyList(),
    val isMember: Boolean = true,
    val isAdmin: Boolean = false,
    val onlyAdminsSend: Boolean = false,
    /** Group read receipts — each member's last-read millis. */
    val memberLastRead: Map<String, Long> = emptyMap(),
    val groupMissing: Boolean = false,
    /** False until this chat's messages first arrive. */
    val messagesLoaded: Boolean = false,
    /** Whether older, unloaded history exists beyond the oldest shown message. */
    val hasEarlier: Boolean = false,
    /** True while the next older page is being fetched. */
    val loadingEarlier: Boolean = false,
    /** Current call suggestion, or null. */
    val callSuggest: CallSuggest? = null,
) {
    /**
     * Selection mode has no flag of its own. Clearing selectedIds is what ends it.
     */
    val isSelecting: Boolean get() = selectedIds.isNotEmpty()
    /**
     * Keeps the order of messages. Selected ids no longer present in messages are silently
     * dropped.
     */
    val selectedMessages: List<ConversationMessage>
        get() = messages.filter { it.id in selectedIds }

    /** Whether the user may send messages in this chat. */
    val canSend: Boolean get() =
        if (isGroup) isMember && (!onlyAdminsSend || isAdmin) else !blockedByMe && !blockedByOther

    fun nameOf(username: String): String {
        val u = username.trim().lowercase()
        if (u == myUsername.trim().lowercase()) return "You"
        return members.firstOrNull { it.username == u }?.name ?: u.removePrefix("@")
    }
}

package com.solnerix.app.data.session

import com.solnerix.app.domain.model.MessageType

/** One conversation row: the other party and the latest message. */
data class ConversationSummary(
    val otherUsername: String,
    val otherName: String,
    val otherPhotoUri: String?,
    val lastMessage: String,
    val lastTimeLabel: String,
    val lastTimestamp: Long,
    val unreadCount: Int,
    val isPinned: Boolean = false,
    val isMuted: Boolean = false,
    val isArchived: Boolean = false,
    val isMarkedUnread: Boolean = false,
    val isBlockedByMe: Boolean = false,
    val lastSentByMe: Boolean = false,
    val lastSeenByOther: Boolean = false,
    val lastDeliveredToOther: Boolean = false,
    val lastType: MessageType = MessageType.TEXT,
    val groupId: String? = null,           // non-null = this row is a group chat
    val memberCount: Int = 0
) {
    /** True for group-chat rows. */
    val isGroup: Boolean get() = groupId != null
}

package com.solnerix.app.data.session

import com.solnerix.app.domain.model.ReplyPreview

/**
 * Metadata for a conversation that isn't part of the message list itself: the
 * other participant's read and delivery times, typing state, the pinned
 * message, block and mute state, and when the chat history was cleared.
 */
data class ConversationMeta(
    val otherLastReadMillis: Long = 0,
    val otherReadAtMillis: Long = 0,
    val otherDeliveredMillis: Long = 0,
    val isOtherTyping: Boolean = false,
    val pinnedMessage: ReplyPreview? = null,
    val blockedByMe: Boolean = false,
    val blockedByOther: Boolean = false,
    val mutedByMe: Boolean = false,
    val clearedAtMillis: Long = 0,
)

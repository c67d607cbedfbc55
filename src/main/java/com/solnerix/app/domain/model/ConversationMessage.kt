/*
 * Holds one conversation message as an immutable value in which only the id is required, and every
 * other field has a default so callers set just the fields that a given message type uses.
 */
package com.solnerix.app.domain.model

/**
 * The timestampMillis default is read from the clock each time an instance is built without it,
 * and copy() keeps the existing value. Generated equality compares every field, including
 * reactions and timestamp, so two otherwise identical messages built at different moments are
 * unequal.
 */
data class ConversationMessage(
    val id: String,
    val senderUsername: String = "",
    val text: String? = null,
    val timeLabel: String = "",
    val timestampMillis: Long = System.currentTimeMillis(),
    val isSentByMe: Boolean = false,
    val type: MessageType = MessageType.TEXT,
    val voiceDuration: String? = null,
    val imageCaption: String? = null,
    val quoteArabic: String? = null,
    val quoteTranslation: String? = null,
    val isReadByRecipient: Boolean = false,
    val deliveryStatus: DeliveryStatus = DeliveryStatus.SENT,
    val mediaUrl: String? = null,
    val durationMs: Long = 0L,
    val replyTo: ReplyPreview? = null,
    val isEdited: Boolean = false,
    val isDeleted: Boolean = false,
    val isForwarded: Boolean = false,
    val isStarred: Boolean = false,
    val reactions: Map<String, String> = emptyMap(),
    val fileName: String? = null,
    val fileSize: Long = 0L,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val place: String? = null,
    val contactUsername: String? = null,
    val contactName: String? = null,
    val contactPhoto: String? = null,
    val sticker: String? = null,
    val senderName: String? = null,
    val senderPhotoUri: String? = null
)

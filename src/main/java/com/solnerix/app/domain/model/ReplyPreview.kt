/*
 * Describes a message being replied to; its type defaults to text when omitted.
 */
package com.solnerix.app.domain.model

data class ReplyPreview(
    val messageId: String,
    val senderUsername: String,
    val text: String,
    val type: MessageType = MessageType.TEXT
)

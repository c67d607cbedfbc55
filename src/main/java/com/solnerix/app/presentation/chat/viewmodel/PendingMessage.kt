package com.solnerix.app.presentation.chat.viewmodel

import com.solnerix.app.domain.model.ConversationMessage

/**
 * An optimistic message (sending, or failed). [localMediaUri] is its local media, if any;
 * [failed] marks a failed send.
 */
data class PendingMessage(
    val message: ConversationMessage,
    val localMediaUri: String? = null,
    val failed: Boolean = false,
)

package com.solnerix.app.data.session

import com.solnerix.app.domain.model.ConversationMessage

/** A batch of messages plus whether it came from the local cache or the server. */
data class MessageBatch(
    val messages: List<ConversationMessage>,
    val fromCache: Boolean,
    /** True when there may be older messages beyond this batch. */
    val hasEarlier: Boolean
)

package com.solnerix.app.presentation.chat.viewmodel

import com.solnerix.app.domain.model.ConversationMessage

// Oldest-first so a multi-message forward reads in the right order.
internal class ForwardMessageOrder : Comparator<ConversationMessage> {
    /**
     * Ascending timestamps put the oldest first; equal timestamps compare as equal.
     */
    override fun compare(a: ConversationMessage, b: ConversationMessage) = a.timestampMillis.compareTo(b.timestampMillis)
}

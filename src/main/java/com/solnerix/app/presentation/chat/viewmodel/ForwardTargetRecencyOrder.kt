/*
 * Comparator ordering forward targets by lastTimestamp, descending.
 */
package com.solnerix.app.presentation.chat.viewmodel

import com.solnerix.app.data.session.ConversationSummary

// Forward targets, most recent conversation first.
class ForwardTargetRecencyOrder : Comparator<ConversationSummary> {
    /**
     * b is compared to a, so 200 sorts before 100.
     */
    override fun compare(a: ConversationSummary, b: ConversationSummary) = b.lastTimestamp.compareTo(a.lastTimestamp)
}

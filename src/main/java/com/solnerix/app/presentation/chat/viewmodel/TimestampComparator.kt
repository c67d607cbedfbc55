/*
 * Orders messages by timestampMillis ascending, oldest first; ties return 0, so stable sorts keep
 * their input order.
 */
package com.solnerix.app.presentation.chat.viewmodel

import com.solnerix.app.domain.model.ConversationMessage
import kotlin.comparisons.compareValues

private class TimestampComparator : Comparator<ConversationMessage> {
    override fun compare(
        a: ConversationMessage,
        b: ConversationMessage,
    ): Int = compareValues(a.timestampMillis, b.timestampMillis)
}

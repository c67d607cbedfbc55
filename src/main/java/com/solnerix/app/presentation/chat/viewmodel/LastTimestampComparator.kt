package com.solnerix.app.presentation.chat.viewmodel

import com.solnerix.app.data.session.ConversationSummary

import kotlin.comparisons.compareValues

/** Ties of [primary] are broken by the most recent last timestamp first. */
internal class LastTimestampComparator(
    private val primary: Comparator<ConversationSummary>,
) : Comparator<ConversationSummary> {
    override fun compare(a: ConversationSummary, b: ConversationSummary): Int {
        val primaryResult = primary.compare(a, b)
        // Arguments are swapped so the newer timestamp sorts first. The tie-breaker only runs when
        // the primary comparator returns 0.
        return if (primaryResult != 0) primaryResult else compareValues(b.lastTimestamp, a.lastTimestamp)
    }
}

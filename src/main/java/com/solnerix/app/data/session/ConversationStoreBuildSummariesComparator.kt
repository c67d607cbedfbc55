/*
 * Orders conversation summaries newest first by comparing lastTimestamp with the arguments
 * swapped.
 */
package com.solnerix.app.data.session

class ConversationStoreBuildSummariesComparator<T> : Comparator<ConversationSummary> {

    override fun compare(a: ConversationSummary, b: ConversationSummary): Int = compareValues(b.lastTimestamp, a.lastTimestamp)
}

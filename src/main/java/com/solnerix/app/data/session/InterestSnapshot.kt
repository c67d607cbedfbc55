package com.solnerix.app.data.session

/**
 * A point-in-time, in-memory view of the taste signals, used for reel ranking.
 */
data class InterestSnapshot(
    val topics: Map<String, Float>,
    val creators: Map<String, Float>,
    val seen: Map<String, Long>,
    val completedReels: Set<String>,
    val hiddenReels: Set<String>,
    val hiddenCreators: Set<String>
) {
    /** Highest interest weight among [topics]; unknown topics count as 0, an empty set gives 0. */
    fun topicMatch(topics: Set<String>): Float =
        topics.maxOfOrNull { t -> this.topics[t] ?: 0f } ?: 0f
}

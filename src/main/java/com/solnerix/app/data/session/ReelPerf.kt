package com.solnerix.app.data.session

/** Per-reel performance and earnings. */
data class ReelPerf(
    val id: String,
    val caption: String,
    val videoUrl: String,
    val createdAt: Long,
    val views: Long,
    val likes: Long,
    val allComments: Long,
    val replies: Long,
    val shares: Long,
    val saves: Long,
    val reports: Long,
    val profileVisits: Long,
    val follows: Long,
    val earnings: Double,
    val daily: Map<String, Long>, // day → views
) {
    // Comments without replies, never negative.
    val comments: Long get() = (allComments - replies).coerceAtLeast(0)
}

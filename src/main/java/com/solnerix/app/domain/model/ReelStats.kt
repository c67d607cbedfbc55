package com.solnerix.app.domain.model

/**
 * Aggregate engagement metrics for a reel.
 */
data class ReelStats(
    val views: Long = 0,
    val uniqueViews: Long = 0,
    val watchMs: Long = 0,
    val completions: Long = 0,
    val rewatches: Long = 0,
    val skips: Long = 0,
    val notInterested: Long = 0,
    val reports: Long = 0,
    val profileVisits: Long = 0,
    val follows: Long = 0,
    val durationMs: Long = 0
)

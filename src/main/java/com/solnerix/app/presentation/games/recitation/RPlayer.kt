/*
 * Immutable record of one recitation participant: identity and join time, plus result fields that
 * default until set.
 */
package com.solnerix.app.presentation.games.recitation

/**
 * Score defaults to null, while sub-scores and submittedAt default to zero and the flags to false.
 */
data class RPlayer(
    val username: String, val name: String, val photo: String?, val joinedAt: Long,
    val score: Int? = null, val judged: Boolean = false,
    val accuracy: Int = 0, val tajweed: Int = 0, val fluency: Int = 0, val voice: Int = 0,
    val audioUrl: String? = null, val feedback: String = "", val submittedAt: Long = 0,
    val flagged: Boolean = false,
)

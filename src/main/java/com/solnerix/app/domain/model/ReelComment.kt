/*
 * Holds one reel comment as an immutable value; a non-null parentCommentId ties a reply to its
 * parent, and the rank counters default to zero.
 */
package com.solnerix.app.domain.model

data class ReelComment(
    val id: String = "",
    val username: String = "",
    val name: String = "",
    val photoUri: String? = null,
    val text: String = "",
    val timestampMillis: Long = 0L,
    val parentCommentId: String? = null,
    val likedByUsernames: List<String> = emptyList(),
    val rankDwellMs: Long = 0L,
    val rankViews: Long = 0L,
    val rankVisits: Long = 0L,
    val rankReplyOpens: Long = 0L
)

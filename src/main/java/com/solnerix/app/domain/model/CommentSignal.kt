/*
 * Immutable record of how one comment was engaged, with dwell time in milliseconds.
 */
package com.solnerix.app.domain.model

data class CommentSignal(
    val id: String,
    val dwellMs: Long,
    val visited: Boolean,
    val openedReplies: Boolean
)

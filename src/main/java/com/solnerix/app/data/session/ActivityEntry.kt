/*
 * Immutable record of one reel activity, which ActivityLogStore serializes to JSON fields.
 */
package com.solnerix.app.data.session

data class ActivityEntry(
        val type: String,
        val reelId: String,
        val videoUrl: String,
        val owner: String,
        val caption: String,
        val time: Long,
        val detail: String = "" // optional free-form context
)

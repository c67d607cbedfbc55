/*
 * Immutable feed post record in which the image is absent, the counts are zero and the verified
 * flag is false unless given.
 */
package com.solnerix.app.domain.model

data class FeedPost(
    val id: String,
    val authorName: String,
    val authorHandle: String,
    val timeAgo: String,
    val text: String,
    val imageUrl: String? = null,
    val likes: Int = 0,
    val comments: Int = 0,
    val shares: Int = 0,
    val isVerified: Boolean = false
)

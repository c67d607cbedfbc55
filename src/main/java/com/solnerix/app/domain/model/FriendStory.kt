/*
 * Immutable story entry; both image sources default to null, and the defaults describe an unviewed
 * story.
 */
package com.solnerix.app.domain.model

data class FriendStory(
    val id: String,
    val name: String,
    val imageUrl: String? = null,
    val photoUri: String? = null,
    val hasStory: Boolean = true,
    val isViewed: Boolean = false,
    val isAddButton: Boolean = false
)

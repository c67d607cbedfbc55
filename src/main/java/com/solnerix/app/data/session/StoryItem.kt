/*
 * Immutable story record whose fields all have defaults, with the creation time taken from the
 * clock at construction.
 */
package com.solnerix.app.data.session

data class StoryItem(
    val id: String = "",
    val ownerUsername: String = "",
    val videoUrl: String = "",
    val title: String = "",
    val createdAtMillis: Long = System.currentTimeMillis(),
    val viewedByUsernames: List<String> = emptyList(),
    val pinned: Boolean = false,
    val mediaType: String = "video",   // "video" or "image"
    val edit: String? = null
) {
    /**
     * Case-sensitive: only exactly "image" matches, and any other value counts as not an image.
     */
    val isImage: Boolean get() = mediaType == "image"
}

/*
 * Streams one owner's pinned stories from a snapshot listener, rebuilding the whole list on every
 * snapshot, newest pin first. A document is kept only when pinned is exactly true, owner and
 * videoUrl are present, and canSee allows its audience.
 */
package com.solnerix.app.data.session

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Pinned stories for [owner], ordered by pinnedAt (falling back to createdAtMillis), newest first.
 */
suspend fun ProducerScope<List<StoryItem>>.listenToPinnedStoriesForUser(owner: String, store: StoryStore) {
    // Owner is trimmed and lowercased before querying, so " Alice " queries "alice".
    val normalizedOwner = owner.trim().lowercase()
    val query = store.storiesCollection
        .whereEqualTo("ownerUsername", normalizedOwner)
    val reg = query.addSnapshotListener { snaps, err ->
        if (err != null || snaps == null) {
            // A failed or null snapshot emits an empty list instead of closing the channel.
            trySend(emptyList())
            return@addSnapshotListener
        }
        val out = snaps.documents.mapNotNull { d ->
            if (d.getBoolean("pinned") != true) null else d
        }.mapNotNull { d ->
            val storyOwner = d.getString("ownerUsername") ?: return@mapNotNull null
            if (!store.canSee(storyOwner, d.getString("audience"))) return@mapNotNull null
            val videoUrl = d.getString("videoUrl") ?: return@mapNotNull null
            val item = StoryItem(
                id = d.id,
                ownerUsername = storyOwner,
                videoUrl = videoUrl,
                createdAtMillis = d.getLong("createdAtMillis") ?: 0L,
                viewedByUsernames = (d.get("viewedByUsernames") as? List<*>)?.map { it.toString() } ?: emptyList(),
                title = d.getString("title") ?: "",
                pinned = true,
                mediaType = d.getString("mediaType") ?: "video",
                edit = d.getString("edit")
            )
            // With no pinnedAt, the sort key is createdAtMillis, which itself defaults to 0, so an
            // undated pin sorts last.
            val pinAt = d.getLong("pinnedAt") ?: item.createdAtMillis
            item to pinAt
        }.sortedByDescending { it.second }.map { it.first }
        trySend(out)
    }
    // Suspends until the channel closes, then unregisters the listener.
    awaitClose { reg.remove() }
}

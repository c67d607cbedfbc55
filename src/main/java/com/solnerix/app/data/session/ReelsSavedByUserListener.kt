/*
 * Streams the visible reels whose savedByUsernames array contains the trimmed, lowercased
 * username, sorted newest first on every snapshot. A failed or missing snapshot sends an empty
 * list instead of closing the flow. The listener is removed when the producer closes.
 */
package com.solnerix.app.data.session

import com.solnerix.app.domain.model.ReelItem
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/** Saved reels for [username], newest first. */
internal suspend fun ProducerScope<List<ReelItem>>.listenToSavedReelsForUser(
    reelStore: ReelStore,
    username: String
) {
    val normalized = username.trim().lowercase()
    val registration = reelStore.reelsCollection
        .whereArrayContains("savedByUsernames", normalized)
        .addSnapshotListener(reelStore.snapshotThread) { snapshot, error ->
            if (error != null || snapshot == null) {
                trySend(emptyList())
                return@addSnapshotListener
            }
            val items = reelStore.visible(snapshot.documents.mapNotNull { reelStore.toReelItem(it) })
            // The sort runs on the client because the query has no ordering.
            trySend(items.sortedByDescending { it.createdAtMillis })
        }
    awaitClose { registration.remove() }
}

package com.solnerix.app.data.session

import com.solnerix.app.domain.model.ReelItem
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Real-time list of the reels a user owns (`ownerUsername`), newest first.
 * An empty list is sent when the query fails.
 */
internal suspend fun ProducerScope<List<ReelItem>>.observeReelsForUser(
    username: String,
    store: ReelStore,
) {
    val target = username.trim().lowercase()
    val registration = store.reelsCollection
        .whereEqualTo("ownerUsername", target)
        .addSnapshotListener(store.snapshotThread) { snapshot, error ->
            if (error != null || snapshot == null) {
                // A failure sends an empty list instead of closing the flow, so collection
                // continues.
                trySend(emptyList())
                return@addSnapshotListener
            }
            // Documents that toReelItem cannot map are dropped before filtering.
            val items = store.visible(snapshot.documents.mapNotNull(store::toReelItem))
                .sortedByDescending { it.createdAtMillis }
            trySend(items)
        }
    awaitClose { registration.remove() }
}

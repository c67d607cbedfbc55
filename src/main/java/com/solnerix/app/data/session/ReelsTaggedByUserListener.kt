/*
 * Streams the visible reels whose taggedUsernames array contains the normalized username, sorted
 * newest first on every snapshot. Errors send an empty list, and the listener is removed when the
 * producer closes.
 */
package com.solnerix.app.data.session

import com.solnerix.app.domain.model.ReelItem
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/** Reels whose tagged usernames include [username], newest first. */
internal suspend fun ProducerScope<List<ReelItem>>.listenToTaggedReelsForUser(
    reelStore: ReelStore,
    username: String
) {
    // The leading @ is dropped after trimming, so " @Ana" becomes "@Ana", then "@ana", then "ana".
    val normalized = username.trim().lowercase().removePrefix("@")
    val registration = reelStore.reelsCollection
        .whereArrayContains("taggedUsernames", normalized)
        .addSnapshotListener(reelStore.snapshotThread) { snapshot, error ->
            if (error != null || snapshot == null) {
                trySend(emptyList())
                return@addSnapshotListener
            }
            val items = reelStore.visible(snapshot.documents.mapNotNull { reelStore.toReelItem(it) })
            trySend(items.sortedByDescending { it.createdAtMillis })
        }
    awaitClose { registration.remove() }
}

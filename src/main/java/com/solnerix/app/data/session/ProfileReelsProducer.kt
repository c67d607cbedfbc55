/*
 * Watches two live Firestore queries for one username and sends their merged, deduplicated,
 * newest-first list into the channel whenever either updates, through shared local state.
 */
package com.solnerix.app.data.session

import com.solnerix.app.domain.model.ReelItem
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Merges a user's own reels (`ownerUsername`) with reels they collaborate on (`collaborators`).
 * Nothing is emitted until the own reels have loaded at least once.
 */
internal suspend fun ProducerScope<List<ReelItem>>.observeProfileReels(
    username: String,
    store: ReelStore,
) {
    // Lowercased and trimmed, so " Alice" and "alice" match the same reels.
    val target = username.trim().lowercase()
    // Null until the owner query answers; tagged starts empty so it never holds output back.
    var authored: List<ReelItem>? = null
    var tagged: List<ReelItem> = emptyList()

    fun emitMerged() {
        val own = authored ?: return
        // distinctBy keeps the first copy, so an owned reel that also lists the user as
        // collaborator appears once.
        val merged = (own + tagged)
            .distinctBy { it.id }
            .sortedByDescending { it.createdAtMillis }
        trySend(merged)
    }

    val authoredReg = store.reelsCollection
        .whereEqualTo("ownerUsername", target)
        .addSnapshotListener(store.snapshotThread) { snapshot, error ->
            authored = if (error != null || snapshot == null) {
                emptyList()
            } else {
                store.visible(snapshot.documents.mapNotNull(store::toReelItem))
            }
            emitMerged()
        }

    val taggedReg = store.reelsCollection
        .whereArrayContains("collaborators", target)
        .addSnapshotListener(store.snapshotThread) { snapshot, error ->
            tagged = if (error != null || snapshot == null) {
                emptyList()
            } else {
                store.visible(snapshot.documents.mapNotNull(store::toReelItem))
            }
            emitMerged()
        }

    // Closing the flow detaches both listeners.
    awaitClose {
        authoredReg.remove()
        taggedReg.remove()
    }
}

/*
 * Streams the visible reels that a set of usernames own or collaborate on, by merging two live
 * Firestore queries into one list. Each snapshot listener stores its latest result and then calls
 * emit. Emit sends the union, deduplicated by id. Both registrations are removed when the producer
 * closes.
 */
package com.solnerix.app.data.session

import com.solnerix.app.domain.model.ReelItem
import com.google.firebase.firestore.ListenerRegistration
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/** Reels owned by, or with a collaborator among, the first 30 distinct [usernames]. */
internal suspend fun ProducerScope<List<ReelItem>>.listenToReelsFrom(
    reelStore: ReelStore,
    usernames: List<String>
) {
    // No query runs for an empty list, so one empty result is sent and the flow stays open with no
    // listeners.
    if (usernames.isEmpty()) {
        trySend(emptyList())
        awaitClose { }
        return
    }
    // Names are trimmed, lowercased, deduplicated and capped at 30, so " Ana" and "ana" count
    // once.
    val usernames = usernames.map { it.trim().lowercase() }.distinct().take(30)
    var fromOwners: List<ReelItem>? = null
    // This starts as an empty list rather than null, so collaborator results never delay the first
    // emission.
    var fromCollab: List<ReelItem>? = emptyList()

    // Emits nothing until the owner query has delivered its first result.
    fun emit() {
        val owners = fromOwners ?: return
        val collab = fromCollab ?: emptyList()
        // Owner results come first, so a reel matched by both queries keeps its owner-query copy.
        val merged = (owners + collab).distinctBy { it.id }
        trySend(merged)
    }

    val reg1: ListenerRegistration = reelStore.reelsCollection
        .whereIn("ownerUsername", usernames)
        .addSnapshotListener(reelStore.snapshotThread) { snapshot, error ->
            fromOwners = if (error == null && snapshot != null) {
                reelStore.visible(snapshot.documents.mapNotNull { reelStore.toReelItem(it) })
            } else {
                emptyList()
            }
            emit()
        }
    val reg2: ListenerRegistration = reelStore.reelsCollection
        .whereArrayContainsAny("collaborators", usernames)
        .addSnapshotListener(reelStore.snapshotThread) { snapshot, error ->
            fromCollab = if (error == null && snapshot != null) {
                reelStore.visible(snapshot.documents.mapNotNull { reelStore.toReelItem(it) })
            } else {
                emptyList()
            }
            emit()
        }
    awaitClose {
        reg1.remove()
        reg2.remove()
    }
}

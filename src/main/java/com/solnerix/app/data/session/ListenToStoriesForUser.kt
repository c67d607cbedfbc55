/*
 * Streams one owner's stories from a snapshot listener, rebuilding the list on each snapshot.
 * Stories created more than 24 hours before that snapshot, lacking an owner or videoUrl, or hidden
 * by canSee are dropped, and the rest are sorted oldest first.
 */
package com.solnerix.app.data.session

import android.util.Log
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Emits StoryItems for [owner] that are still within the 24hr visibility window
 * (createdAtMillis > now - 24h), sorted oldest-first.
 */
suspend fun ProducerScope<List<StoryItem>>.listenToStoriesForUser(owner: String, store: StoryStore) {
    val normalizedOwner = owner.trim().lowercase()
    Log.d("StoryStore", "listenToStoriesForUser() subscribed for owner=$normalizedOwner")
    val query = store.storiesCollection
        .whereEqualTo("ownerUsername", normalizedOwner)
    val reg = query.addSnapshotListener { snaps, err ->
        if (err != null || snaps == null) {
            Log.e("StoryStore", "listenToStoriesForUser error: ${err?.message}", err)
            // Errors emit an empty list; the channel stays open.
            trySend(emptyList())
            return@addSnapshotListener
        }

        Log.d("StoryStore", "listenToStoriesForUser: got ${snaps.documents.size} raw doc(s) for $normalizedOwner")

        // Now is read once per snapshot, so a story that ages past 24 hours stays in the last list
        // until another snapshot arrives.
        val nowMillis = System.currentTimeMillis()
        // Example: now = 100,000,000 gives cutoff 13,600,000, and a story created at exactly
        // 13,600,000 is dropped because the filter is strict.
        val cutoffMillis = nowMillis - 86_400_000L

        val out = snaps.documents.mapNotNull { d ->
            // Client-side audience filter
            val storyOwner = d.getString("ownerUsername")
            val audience = d.getString("audience")
            // A null owner skips the audience check here but is dropped when the item is built.
            if (storyOwner != null && !store.canSee(storyOwner, audience)) return@mapNotNull null

            StoryItem(
                id = d.id,
                ownerUsername = storyOwner ?: return@mapNotNull null,
                videoUrl = d.getString("videoUrl") ?: return@mapNotNull null,
                createdAtMillis = d.getLong("createdAtMillis") ?: 0L,
                viewedByUsernames = (d.get("viewedByUsernames") as? List<*>)?.map { it.toString() } ?: emptyList(),
                title = d.getString("title") ?: "",
                pinned = d.getBoolean("pinned") == true,
                mediaType = d.getString("mediaType") ?: "video",
                edit = d.getString("edit")
            )
        }
            // Drop anything older than 24 hours
            .filter { it.createdAtMillis > cutoffMillis }
            .sortedBy { it.createdAtMillis }

        Log.d("StoryStore", "listenToStoriesForUser: emitting ${out.size} active stor(y/ies)")
        trySend(out)
    }

    // Suspends until the channel closes, then unregisters the listener.
    awaitClose { reg.remove() }
}

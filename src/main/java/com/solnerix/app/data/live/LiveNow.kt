/*
 * Keeps a Compose-observable list of the followed hosts' live streams, fed by Firestore snapshot
 * listeners. watch resubscribes only when the normalized handle set changes. Each listener writes
 * its own chunks slot and then rebuilds lives from all slots. watch, stop and the listener
 * callbacks all lock the same LiveNow monitor.
 */
package com.solnerix.app.data.live

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration

/**
 * Live streams hosted by the followed usernames, newest first.
 *
 * Firestore's `whereIn` takes batches of 30, so up to 300 handles are watched
 * with one listener per batch; each batch's results are kept separately and
 * merged, dropping docs whose heartbeat is stale.
 */
object LiveNow {
    val lives: MutableState<List<LiveDoc>> = mutableStateOf(emptyList())

    private var regs: List<ListenerRegistration> = emptyList()
    /**
     * Last normalized handle list, compared on each call to skip resubscribing.
     */
    private var watching: List<String> = emptyList()
    /**
     * Maps a batch index to that batch's docs, so one listener's update keeps the other batches'
     * results.
     */
    private val chunks = mutableMapOf<Int, List<LiveDoc>>()

    @Synchronized
    fun watch(following: List<String>) {
        // Normalizes so [" Bob", "bob", ""] becomes ["bob"], and a reordered list does not count
        // as a change.
        val handles = following.map { it.trim().lowercase() }.filter { it.isNotEmpty() }.distinct().sorted()
        if (handles == watching) return
        watching = handles
        regs.forEach { it.remove() }
        chunks.clear()
        lives.value = emptyList()
        // Handles past 300 are ignored; 65 handles give batches of 30, 30 and 5.
        regs = handles.take(300).chunked(30).mapIndexed { index, batch ->
            FirebaseFirestore.getInstance().collection("lives")
                .whereEqualTo("status", "live")
                .whereIn("hostUsername", batch)
                .addSnapshotListener { snap, err ->
                    if (err != null || snap == null) return@addSnapshotListener
                    // Callbacks run outside watch, so they take the same lock before touching
                    // chunks.
                    synchronized(this) {
                        chunks[index] = snap.documents.mapNotNull { parseDoc(it) }
                        lives.value = chunks.values.flatten()
                            .filter { it.isLive }
                            .sortedByDescending { it.startedAt }
                    }
                }
        }
    }

    @Synchronized
    fun stop() {
        regs.forEach { it.remove() }
        regs = emptyList()
        // Clearing watching lets a later watch with the same handles subscribe again.
        watching = emptyList()
        chunks.clear()
        lives.value = emptyList()
    }

    // Missing or mistyped fields fall back to "" and 0.
    private fun parseDoc(doc: DocumentSnapshot): LiveDoc? {
        // Snapshots without data yield null and are dropped by mapNotNull; endReason and
        // adminReason are not read, so they keep their defaults.
        val d = doc.data ?: return null
        return LiveDoc(
            id = doc.id,
            hostUid = d.stringOrEmpty("hostUid"),
            hostUsername = d.stringOrEmpty("hostUsername"),
            hostName = d.stringOrEmpty("hostName"),
            hostPhoto = d.stringOrEmpty("hostPhoto"),
            title = d.stringOrEmpty("title"),
            status = d.stringOrEmpty("status"),
            startedAt = d.longOrZero("startedAt"),
            lastBeatAt = d.longOrZero("lastBeatAt"),
            viewerCount = d.longOrZero("viewerCount").toInt(),
            likes = d.longOrZero("likes").toInt(),
            commentCount = d.longOrZero("commentCount").toInt(),
        )
    }

    private fun Map<String, Any?>.stringOrEmpty(key: String): String = get(key) as? String ?: ""

    /**
     * Fractional numbers are truncated by toLong.
     */
    private fun Map<String, Any?>.longOrZero(key: String): Long = (get(key) as? Number)?.toLong() ?: 0L

    fun of(username: String): LiveDoc? {
        // Case is ignored, and the handle is tried both without and with a leading @.
        val u = username.trim().removePrefix("@")
        return lives.value.firstOrNull { it.hostUsername.equals(u, ignoreCase = true) || it.hostUsername.equals(username.trim(), ignoreCase = true) }
    }
}

/*
 * Fetches track documents from Firestore and keeps the last successful result in a cache that
 * later calls reuse unless force is true. A document becomes a track only if it is not disabled
 * and has a URL starting with "http", and tracks are ordered by order, then by lowercased title.
 */
package com.solnerix.app.data.story

import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.tasks.await

/** Loads music from the Firestore collection "story_music". */
object StoryMusicLibrary {

    @Volatile private var cache: List<LibraryTrack>? = null

    suspend fun load(force: Boolean = false): List<LibraryTrack> {
        if (!force) cache?.let { return it }
        val tracks = runCatching {
            val snap = FirebaseFirestore.getInstance().collection("story_music").get().await()
            snap.documents.mapNotNull { d ->
                if (d.getBoolean("enabled") == false) return@mapNotNull null
                val url = d.getString("url") ?: return@mapNotNull null
                if (!url.startsWith("http")) return@mapNotNull null
                // Order and raw title ride along only as sort keys; a missing order counts as 0,
                // so such tracks sort before those with order 1.
                Triple(
                    d.getLong("order") ?: 0L,
                    d.getString("title") ?: "",
                    LibraryTrack(
                        id = d.id,
                        title = d.getString("title").orEmpty().ifBlank { "Nasheed" },
                        artist = d.getString("artist").orEmpty(),
                        category = d.getString("category").orEmpty().ifBlank { "nasheed" },
                        url = url,
                        seconds = (d.getLong("duration") ?: 0L).toInt()
                    )
                )
            }.sortedWith(compareBy({ it.first }, { it.second.lowercase() }))
                .map { it.third }
        }.getOrNull() ?: return cache ?: emptyList()
        // Reached only on success, so a failed fetch leaves the previous cache in place.
        cache = tracks
        return tracks
    }
}

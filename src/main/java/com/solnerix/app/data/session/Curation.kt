package com.solnerix.app.data.session

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration

/**
 * Curated home content, read from the single document `curation/home`:
 *  - **Featured Reels** — curated reel ids.
 *  - **Featured Creators** — curated creator ids.
 *  - **Pinned Topics** — promoted tags.
 *  - **Theme** — a seasonal banner.
 *
 * List fields missing from the document fall back to empty, a missing theme
 * to null.
 *
 * The document is watched with a snapshot listener rather than fetched once,
 * so edits show up without a refresh.
 */
object Curation {

    /** A seasonal theme, live only inside its [startAt]..[endAt] window. */
    data class Theme(
        val event: String,
        val title: String,
        val subtitle: String,
        val startAt: Long,
        val endAt: Long,
    ) {
        /** Live as of [now]; a zero bound leaves that side open. */
        fun liveAt(now: Long): Boolean =
            event.isNotBlank() && title.isNotBlank() &&
                (startAt == 0L || startAt <= now) && (endAt == 0L || endAt > now)
    }

    /** Reel ids, curated order. */
    val featuredReels = mutableStateOf<List<String>>(emptyList())

    /** Creator ids, curated order. */
    val featuredCreators = mutableStateOf<List<String>>(emptyList())

    /** Promoted topics. */
    val pinnedTags = mutableStateOf<List<String>>(emptyList())

    /** Null until a snapshot carries a theme map. */
    val theme = mutableStateOf<Theme?>(null)

    private var listener: ListenerRegistration? = null

    /** Start watching `curation/home`, replacing any earlier listener. */
    fun watch() {
        // Calling watch twice leaves one listener, not two writing the same state.
        listener?.remove()
        listener = FirebaseFirestore.getInstance()
            .collection("curation").document("home")
            .addSnapshotListener { snap, _ ->
                // A missing doc or a listener error leaves the current values as they are.
                if (snap == null || !snap.exists()) return@addSnapshotListener
                // Each element is turned into a string, so a null entry becomes "null".
                featuredReels.value = snap.readStringList("featuredReels")
                featuredCreators.value = snap.readStringList("featuredCreators")
                pinnedTags.value = snap.readStringList("pinnedTags")
                // A theme that is absent or not a map sets the theme to null, clearing any earlier
                // one.
                val t = snap.get("theme") as? Map<*, *>
                // Missing theme fields become blank or zero, and a blank event or title is never
                // live.
                theme.value = t?.let {
                    Theme(
                        event = it["event"]?.toString().orEmpty(),
                        title = it["title"]?.toString().orEmpty(),
                        subtitle = it["subtitle"]?.toString().orEmpty(),
                        startAt = (it["startAt"] as? Number)?.toLong() ?: 0L,
                        endAt = (it["endAt"] as? Number)?.toLong() ?: 0L,
                    )
                }
            }
    }

    /** Stop watching. */
    fun stop() {
        listener?.remove()
        listener = null
    }

    /**
     * Whether [caption] carries `#tag` as a whole tag, ignoring case.
     */
    fun hasTag(caption: String, tag: String): Boolean {
        // The tag must follow the start or a non-word character, and no letter, digit or
        // underscore may follow it, so "#eid!" matches tag "eid" but "#eidmubarak" and "a#eid" do
        // not. The tag is escaped, so "." or "+" in it match literally.
        val rx = Regex("(^|[^\\p{L}\\p{N}_])#" + Regex.escape(tag) + "(?![\\p{L}\\p{N}_])",
            RegexOption.IGNORE_CASE)
        return rx.containsMatchIn(caption)
    }

    private fun com.google.firebase.firestore.DocumentSnapshot.readStringList(field: String): List<String> =
        (get(field) as? List<*>)?.map { it.toString() } ?: emptyList()
}

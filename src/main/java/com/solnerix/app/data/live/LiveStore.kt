/*
 * Reads and writes live-session documents in the Firestore "lives" collection and their "comments"
 * subcollection. Two listener flows turn snapshot updates into a LiveDoc or a comment list, and
 * each removes its Firestore registration when its collector stops. The suspend writers await each
 * Firestore task and swallow any failure, and only sendComment reports the outcome, as a Boolean.
 * Reads fall back to defaults, so missing or mistyped fields become empty strings or zero.
 */
package com.solnerix.app.data.live

import com.solnerix.app.data.firebase.Presence
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.await

/** App-facing CRUD over the `lives` collection. */
object LiveStore {
    /**
     * A getter, not a stored value, so each access calls FirebaseFirestore.getInstance() again.
     */
    private val db get() = FirebaseFirestore.getInstance()
    internal val lives: CollectionReference get() = db.collection("lives")

    private fun Map<String, Any>.str(k: String) = this[k] as? String ?: ""
    /**
     * Any Number is accepted, so a stored double such as 12.9 becomes 12 and a missing field
     * becomes 0.
     */
    private fun Map<String, Any>.l(k: String) = (this[k] as? Number)?.toLong() ?: 0L

    /**
     * Returns null only for a null map; every absent field falls back to "" or 0 instead of
     * failing the parse.
     */
    internal fun parse(id: String, d: Map<String, Any>?): LiveDoc? {
        if (d == null) return null
        return LiveDoc(
            id = id,
            hostUid = d.str("hostUid"),
            hostUsername = d.str("hostUsername"),
            hostName = d.str("hostName"),
            hostPhoto = d.str("hostPhoto"),
            title = d.str("title"),
            status = d.str("status"),
            startedAt = d.l("startedAt"),
            lastBeatAt = d.l("lastBeatAt"),
            viewerCount = d.l("viewerCount").toInt(),
            likes = d.l("likes").toInt(),
            commentCount = d.l("commentCount").toInt(),
            endReason = d.str("endReason"),
            adminReason = d.str("adminReason")
        )
    }

    /** Live state of one session doc (null when deleted / missing). */
    fun listenLive(id: String): Flow<LiveDoc?> = callbackFlow {
        // Errors are dropped without emitting, so collectors keep the last value rather than
        // seeing a failure.
        val reg = lives.document(id).addSnapshotListener { snap, err ->
            if (err != null) return@addSnapshotListener
            trySend(if (snap != null && snap.exists()) parse(snap.id, snap.data) else null)
        }
        awaitClose { reg.remove() }
    }

    /** Latest comments (oldest→newest), capped. */
    fun listenComments(id: String): Flow<List<LiveComment>> = callbackFlow {
        // limitToLast on an ascending order keeps the 60 newest comments and still delivers them
        // oldest first.
        val reg = lives.document(id).collection("comments")
            .orderBy("at", Query.Direction.ASCENDING)
            .limitToLast(60)
            .addSnapshotListener { snap, err ->
                if (err != null || snap == null) return@addSnapshotListener
                trySend(snap.documents.map { c ->
                    LiveComment(
                        id = c.id,
                        uid = c.getString("uid") ?: "",
                        username = c.getString("username") ?: "",
                        name = c.getString("name") ?: "",
                        photo = c.getString("photo") ?: "",
                        text = c.getString("text") ?: "",
                        at = c.getLong("at") ?: 0L
                    )
                })
            }
        awaitClose { reg.remove() }
    }

    /**
     * Returns false when nobody is signed in, when the text is blank after trimming, or when the
     * comment write throws.
     */
    suspend fun sendComment(id: String, username: String, name: String, photo: String?, text: String): Boolean {
        val me = FirebaseAuth.getInstance().currentUser?.uid ?: return false
        // Trimmed before the 300-character cap, so leading spaces do not use up the limit.
        val msg = text.trim().take(300)
        if (msg.isBlank()) return false
        return try {
            // document() with no id lets Firestore generate the comment id, so repeated sends
            // never overwrite each other.
            lives.document(id).collection("comments").document().set(
                mapOf(
                    "uid" to me,
                    "username" to username.trim().lowercase(),
                    "name" to name.take(60),
                    "photo" to (photo ?: ""),
                    "text" to msg,
                    "at" to Presence.stampMillis()
                )
            ).await()
            // A failed counter bump does not fail the comment itself.
            try { lives.document(id).update("commentCount", FieldValue.increment(1)).await() }
            catch (_: Throwable) {}
            true
        } catch (_: Throwable) { false }
    }

    /**
     * Zero or negative counts are ignored, and a single call adds at most 50, so n = 80 adds 50.
     */
    suspend fun addHearts(id: String, n: Int) {
        if (n <= 0) return
        try { lives.document(id).update("likes", FieldValue.increment(n.coerceAtMost(50).toLong())).await() }
        catch (_: Throwable) {}
    }

    /**
     * Overwrites rather than increments, so the latest beat's viewer and peak counts win.
     */
    suspend fun beat(id: String, viewers: Int, peak: Int) {
        try {
            lives.document(id).update(
                mapOf("lastBeatAt" to Presence.serverNow(), "viewerCount" to viewers, "peakViewers" to peak)
            ).await()
        } catch (_: Throwable) {}
    }

    /** Host-initiated end. */
    suspend fun markEnded(id: String, startedAt: Long) {
        // Clamped at zero so a startedAt later than now gives 0, while startedAt 1000 and now
        // 91500 give 90.
        val now = Presence.serverNow()
        try {
            lives.document(id).update(
                mapOf("status" to "ended", "endedAt" to now, "endReason" to "host",
                      "durationSec" to ((now - startedAt) / 1000).coerceAtLeast(0))
            ).await()
        } catch (_: Throwable) {}
    }

    /**
     * Only the comment is removed, and commentCount is not decremented, so it can exceed the real
     * comment total.
     */
    suspend fun deleteComment(id: String, commentId: String) {
        try { lives.document(id).collection("comments").document(commentId).delete().await() }
        catch (_: Throwable) {}
    }

}

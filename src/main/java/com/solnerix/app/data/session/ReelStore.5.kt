package com.solnerix.app.data.session

import com.solnerix.app.domain.model.CommentSignal
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Source
import kotlinx.coroutines.tasks.await
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ReelStore @Inject constructor(
    private val notificationStore: NotificationStore,
    private val db: FirebaseFirestore,
) {

    internal val reelsCollection: CollectionReference = db.collection("reels")
    /**
     * Writes one reel's qualifying comment signals (at most 20) in a single Firestore batch.
     * Best-effort; failures are ignored.
     */
    suspend fun recordCommentSignals(reelId: String, signals: List<CommentSignal>) {
        val effective = signals
            .filter { !it.id.startsWith("pending_") }
            .filter { it.dwellMs >= 1500L || it.visited || it.openedReplies }
            .take(20)
        if (effective.isEmpty()) return
        try {
            val batch = db.batch()
            val comments = reelsCollection.document(reelId).collection("comments")
            effective.forEach { signal ->
                val data = mutableMapOf<String, Any>()
                if (signal.dwellMs >= 1500L) {
                    data["rank.views"] = FieldValue.increment(1)
                    // Each signal adds at most 15,000 ms of dwell. For example, a 40,000 ms dwell
                    // adds one view and 15,000 ms.
                    data["rank.dwellMs"] = FieldValue.increment(
                        signal.dwellMs.coerceAtMost(15_000L).toLong()
                    )
                }
                if (signal.visited) data["rank.visits"] = FieldValue.increment(1)
                if (signal.openedReplies) data["rank.replyOpens"] = FieldValue.increment(1)
                // Firestore applies the batch atomically, so if any update is rejected (for
                // example, a missing comment doc), none of the signals are written.
                batch.update(comments.document(signal.id), data)
            }
            batch.commit().await()
        } catch (_: Throwable) {
            // Best-effort: failures are ignored.
        }
    }

    // ── Comment likes ────────────────────────────────────────────────────────

    /**
     * Adds/removes [username] from comments/{id}.likedByUsernames. On a like,
     * notifies the comment's author unless it is the liker. The author's
     * username is read from the cached comment doc first, then from the server.
     * Failures are ignored.
     */
    suspend fun setCommentLike(
        reelId: String, commentId: String, username: String, liked: Boolean
    ) {
        // The username is normalised so array entries and the self-like check compare equal
        // regardless of case or spaces.
        val liker = username.trim().lowercase()
        if (liker.isBlank() || commentId.startsWith("pending_")) return  // no optimistic-id write
        val ref = reelsCollection.document(reelId)
            .collection("comments").document(commentId)
        try {
            ref.update(
                "likedByUsernames",
                if (liked) FieldValue.arrayUnion(liker) else FieldValue.arrayRemove(liker),
            ).await()
        } catch (_: Exception) {
            return
        }
        if (!liked) return  // unlikes send no notification
        try {
            // Resolve the comment author (recipient): cache first, then server.
            val commentDoc = try {
                // A cache miss or error falls through to a server read.
                ref.get(Source.CACHE).await()
            } catch (_: Throwable) {
                null
            } ?: ref.get().await()
            val author = commentDoc.getString("username") ?: return
            val authorNorm = author.trim().lowercase()
            if (authorNorm == liker) return  // self-like: no notification
            var thumbnail: String? = null
            try {
                // The thumbnail is read from cache only. If it is not cached, the notification
                // goes out without one.
                thumbnail = reelsCollection.document(reelId).get(Source.CACHE).await()
                    .getString("videoUrl")
            } catch (_: Throwable) {}
            // The comment preview is capped at 60 characters.
            val text = commentDoc.getString("text").orEmpty().take(60)
            notificationStore.send(
                recipient = author,
                type      = "comment_like",
                actor     = liker,
                message   = "liked your comment: $text",
                targetId  = reelId,
                thumbnail = thumbnail,
            )
        } catch (_: Exception) {
        }
    }

    // ── Viewers ──────────────────────────────────────────────────────────────

    /** Claims [viewer]'s view of [reelId]: true on the first claim, false if it
     *  was already claimed, null for a blank viewer or a failed transaction.
     *  Doc id = username so retries are idempotent. */
    private suspend fun claimView(reelId: String, viewer: String?): Boolean? {
        val u = viewer?.trim()?.lowercase().orEmpty()
        if (u.isEmpty()) return null
        val ref = reelsCollection.document(reelId).collection("viewers").document(u)
        return try {
            // The read and write run in one transaction, so two concurrent claims for the same
            // viewer return true only once.
            db.runTransaction { tx ->
                if (tx.get(ref).exists()) false
                else { tx.set(ref, mapOf("username" to u, "at" to System.currentTimeMillis())); true }
            }.await()
        } catch (_: Exception) { null }
    }

}

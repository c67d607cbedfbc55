package com.solnerix.app.data.session

import com.solnerix.app.domain.model.ReelComment
import com.google.firebase.Firebase
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.firestore
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.await
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Reads and writes the `reels` collection. Comment writes are try/catch-guarded:
 * a Firestore failure is swallowed instead of being thrown to the caller.
 */
@Singleton
class ReelStore @Inject constructor() {
    private val firestore: FirebaseFirestore = Firebase.firestore
    private val reelsCollection = firestore.collection("reels")
    private val notificationStore = NotificationStore()

    suspend fun addComment(
        reelId: String, username: String, name: String?, photoUri: String?,
        text: String, parentCommentId: String?,
    ) {
        try {
            // Blank or whitespace-only text returns before any write, leaving the counter
            // unchanged.
            if (text.isBlank()) return
            val reelDoc = reelsCollection.document(reelId)
            // Hold status from the word filter; null means the comment is not held
            val hold = WordFilter.holdStatus(text)
            // With Map plus, the right-hand map wins on a key clash, so these fields override any
            // same-named key from heldFields.
            reelDoc.collection("comments").add(
                heldFields(hold) + mapOf(
                    "username" to username.trim().lowercase(), "name" to name,
                    "photoUri" to photoUri, "text" to text,
                    "timestampMillis" to System.currentTimeMillis(),
                    "parentCommentId" to parentCommentId,
                    "likedByUsernames" to emptyList<String>(),
                ),
            ).await()
            // Keep the reel's comment counter in step
            reelDoc.update("commentCount", FieldValue.increment(1)).await()
            // Notify the parent comment's author on a reply (reel_reply) and the
            // reel's owner (reel_comment), each at most once; the commenter is never notified.
            // A held comment sends no comment/reply/mention notifications.
            if (hold != null) { heldNotice("Your comment"); return }
            // Read after the writes, only to find the owner and the video URL for the
            // notifications.
            val reel = reelDoc.get().await()
            val creator = reel.getString("ownerUsername")
            val mediaUri = reel.getString("videoUrl")
            // Normalised like the stored username, so it matches stored comment authors in the
            // notified set.
            val actor = username.trim().lowercase()
            // Seeding the set with the commenter means add() returns false for them, so they are
            // never notified; it also stops a parent author who owns the reel from getting both
            // notices.
            val notified = mutableSetOf(actor)
            if (parentCommentId != null) {
                val parent = reelDoc.collection("comments").document(parentCommentId).get().await()
                val parentAuthor = parent.getString("username")
                if (parentAuthor != null && notified.add(parentAuthor))
                    notificationStore.send(parentAuthor, "reel_reply", actor,
                        "replied to your comment: $text", reelId, mediaUri, name, photoUri)
            }
            if (creator != null && notified.add(creator))
                notificationStore.send(creator, "reel_comment", actor, "commented: $text", reelId, mediaUri, name, photoUri)
            // Mention notifications, passing along the users already notified above
            notificationStore.sendMentions(text, "mention_comment", actor,
                "mentioned you in a comment: $text", reelId, mediaUri, notified)
        } catch (_: Exception) { /* guarded — see class note */ }
    }

    /** Live comment stream for one reel, oldest first. */
    fun listenToComments(reelId: String): Flow<List<ReelComment>> = callbackFlow {
        // A listener error emits an empty list and keeps the flow open rather than failing it.
        val registration = reelsCollection.document(reelId).collection("comments")
            .orderBy("timestampMillis", Query.Direction.ASCENDING)
            .addSnapshotListener { snapshot, error ->
                if (error != null || snapshot == null) { trySend(emptyList()); return@addSnapshotListener }
                // Documents without a username are dropped; other missing fields fall back to
                // empty or zero.
                val comments = snapshot.documents.mapNotNull { doc ->
                    val username = doc.getString("username") ?: return@mapNotNull null
                    // Skip comments held for others, from moderator-hidden users or from blocked users
                    if (isHeldForOthers(doc.getString("modStatus"), username)
                        || Moderation.isHidden(username) || Blocks.hides(username)) return@mapNotNull null
                    // The rank keys are dotted field paths into a nested map; a missing or
                    // non-numeric value gives 0.
                    ReelComment(
                        id = doc.id,
                        username = username,
                        name = doc.getString("name").orEmpty(),
                        photoUri = doc.getString("photoUri"),
                        text = doc.getString("text").orEmpty(),
                        timestampMillis = doc.getLong("timestampMillis") ?: 0L,
                        parentCommentId = doc.getString("parentCommentId"),
                        likedByUsernames = (doc.get("likedByUsernames") as? List<*>)
                            ?.map { it.toString() }.orEmpty(),
                        dwellMs = (doc.get("rank.dwellMs") as? Number)?.toLong() ?: 0L,
                        impressions = (doc.get("rank.views") as? Number)?.toLong() ?: 0L,
                        profileVisits = (doc.get("rank.visits") as? Number)?.toLong() ?: 0L,
                        replyOpens = (doc.get("rank.replyOpens") as? Number)?.toLong() ?: 0L,
                    )
                }
                trySend(comments)
            }
        // Detaches the Firestore listener when the collector cancels.
        awaitClose { registration.remove() }
    }

}

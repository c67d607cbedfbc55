package com.solnerix.app.data.session

import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.tasks.await

@Singleton
class ReelStore @Inject constructor(
    private val notificationStore: NotificationStore,
) {
    private val reelsCollection = FirebaseFirestore.getInstance().collection("reels")

    suspend fun setLike(reelId: String, username: String, like: Boolean): Boolean {
        val docRef = reelsCollection.document(reelId)
        // Trimmed, lowercased names make case variants one entry, and arrayUnion never adds a
        // duplicate.
        val uk = username.trim().lowercase()
        val updated = runCatching {
            docRef.update("likedByUsernames", if (like) FieldValue.arrayUnion(uk) else FieldValue.arrayRemove(uk)).await()
            true
        }.getOrDefault(false)
        if (updated && like) {
            // Notification failures are swallowed, so the result reports only whether the like was
            // stored.
            runCatching { notifyLike(docRef, reelId, uk) }
        }
        return updated
    }

    private suspend fun notifyLike(ref: DocumentReference, reelId: String, normalized: String) {
        val doc = ref.get().await()
        // Without an owner name, no notification is sent.
        val ownerUsername = doc.getString("ownerUsername") ?: return
        val thumb = doc.getString("videoUrl")
        @Suppress("UNCHECKED_CAST")
        val likedList = doc.get("likedByUsernames") as? List<String>
        // Size is read after the update, so it already includes this like: ten names gives a
        // milestone check from 9 to 10. A missing or non-list field counts as 1.
        val likeCount = likedList?.size ?: 1
        notificationStore.send(ownerUsername, "reel_like", normalized, "liked your reel", reelId, thumb)
        // Compares the count before and after this like to detect a crossed milestone
        notificationStore.sendMilestoneIfReached(
            ownerUsername, "reel_milestone", (likeCount - 1).coerceAtLeast(0),
            likeCount, { count: Int -> "your reel reached $count likes" }, reelId, thumb
        )
    }

    suspend fun setSave(reelId: String, username: String, save: Boolean): Boolean {
        val docRef = reelsCollection.document(reelId)
        val uk = username.trim().lowercase()
        val updated = runCatching {
            docRef.update("savedByUsernames", if (save) FieldValue.arrayUnion(uk) else FieldValue.arrayRemove(uk)).await()
            true
        }.getOrDefault(false)
        if (updated && save) {
            runCatching {
                val doc = docRef.get().await()
                val owner = doc.getString("ownerUsername") ?: return@runCatching
                notificationStore.send(owner, "reel_save", uk, "saved your reel", reelId, doc.getString("videoUrl"))
            }
        }
        return updated
    }

    suspend fun incrementShare(reelId: String, sharerUsername: String? = null) {
        try {
            val ref = reelsCollection.document(reelId)
            ref.update("shareCount", FieldValue.increment(1L)).await()
            // The count rises even without a sharer; only the notification needs one.
            sharerUsername ?: return
            val doc = ref.get().await()
            val owner = doc.getString("ownerUsername") ?: return
            notificationStore.send(owner, "reel_share", sharerUsername, "shared your reel", reelId, doc.getString("videoUrl"))
        } catch (_: Exception) {}
    }

}

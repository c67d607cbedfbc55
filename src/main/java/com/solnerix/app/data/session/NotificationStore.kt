/*
 * Writes and reads notification documents in the Firestore `notifications` collection, each
 * addressed by a normalized recipient username. `send` is the single write path; the mention,
 * follower, milestone, welcome and login helpers all funnel into it. The three listeners wrap
 * Firestore snapshot listeners in cold flows that detach when collection stops. Read-state, delete
 * and collab-status changes address documents by id and swallow failures, while `send` lets them
 * reach its caller.
 */
package com.solnerix.app.data.session

import android.os.Build
import com.solnerix.app.data.firebase.Presence
import com.solnerix.app.domain.model.NotificationTypes
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.await

private val MentionRegex = Regex("@[a-z0-9_]{3,}")

// Lowercased @mentions (including the leading '@') found in a message.
fun mentionsIn(text: String): Set<String> =
    MentionRegex.findAll(text.lowercase()).map { it.value }.toSet()

/** Counts whose crossing sends a milestone notification. */
private val Milestones = listOf(10, 50, 100, 500, 1_000, 5_000, 10_000, 50_000, 100_000, 500_000, 1_000_000)

/**
 * The `notifications` collection: one document per notification, addressed to `targetUsername`
 * (trimmed, lowercased, without '@'), with the fields [AppNotification] reads.
 */
@Singleton
class NotificationStore @Inject constructor() {
    private val notifications = FirebaseFirestore.getInstance().collection("notifications")
    private val users = FirebaseFirestore.getInstance().collection("users")

    // For example, "  @Alice " is trimmed, lowercased and stripped of its '@', giving "alice";
    // recipients, actors and exclusions all pass through this so they compare equal.
    private fun norm(username: String) = username.trim().lowercase().removePrefix("@")

    suspend fun send(
        recipientUsername: String,
        type: String,
        actorUsername: String,
        message: String,
        targetPostId: String? = null,
        mediaUrl: String? = null,
        actorName: String? = null,
        actorPhotoUri: String? = null,
    ) {
        // A recipient that normalizes to blank, such as "@" or whitespace, is dropped without a
        // write; an empty actor is allowed and is stored as "".
        val to = norm(recipientUsername)
        if (to.isBlank()) return
        // `add` creates an auto-id document, and `await` makes a failed write throw into the
        // caller, which is why the bulk senders wrap each call in `runCatching`.
        notifications.add(
            mapOf(
                "targetUsername" to to,
                "type" to type,
                "fromUsername" to norm(actorUsername),
                "fromName" to actorName.orEmpty(),
                "fromPhotoUri" to actorPhotoUri,
                "message" to message,
                "targetId" to targetPostId,
                "targetThumb" to mediaUrl,
                "isRead" to false,
                "timestampMillis" to Presence.stampMillis(),
            )
        ).await()
    }

    /** Notifies each @mentioned user in [text], except the actor and those in [exclude]. */
    suspend fun sendMentions(
        text: String,
        type: String,
        actorUsername: String,
        message: String,
        targetPostId: String?,
        mediaUrl: String?,
        exclude: Set<String> = emptySet(),
    ) {
        // Exclusions and the actor are normalized like the mentions, so excluding "@Bob" also
        // skips "@bob"; each recipient gets its own send, and one failure does not stop the rest.
        val skip = exclude.map { norm(it) }.toSet() + norm(actorUsername)
        mentionsIn(text).map { norm(it) }.filter { it !in skip }.forEach { user ->
            runCatching { send(user, type, actorUsername, message, targetPostId, mediaUrl) }
        }
    }

    /** Notifies every follower of [ownerUsername]. */
    suspend fun sendToFollowers(
        ownerUsername: String,
        type: String,
        message: String,
        targetPostId: String?,
        mediaUrl: String?,
    ) {
        val owner = norm(ownerUsername)
        // Only the first user document whose `username` matches is used; with no match, nothing is
        // sent.
        val doc = users.whereEqualTo("username", owner).limit(1).get().await().documents.firstOrNull() ?: return
        // A missing name part becomes "" and `trim` removes the gap, so "Ann" plus no last name
        // gives "Ann". Followers are normalized and then deduplicated, so "Bob" and "@bob" receive
        // a single notification.
        val name = "${doc.getString("firstName").orEmpty()} ${doc.getString("lastName").orEmpty()}".trim()
        (doc.get("followerUsernames") as? List<*>).orEmpty().map { norm(it.toString()) }.distinct().forEach { follower ->
            runCatching { send(follower, type, owner, message, targetPostId, mediaUrl, name, doc.getString("profilePhotoUri")) }
        }
    }

    /** Sends one notification for the highest milestone that lies in (previous, current]. */
    suspend fun sendMilestoneIfReached(
        recipientUsername: String,
        type: String,
        previous: Int,
        current: Int,
        label: (Int) -> String,
        reelId: String? = null,
        thumbnail: String? = null,
    ) {
        // Milestones is ascending, so `lastOrNull` picks the highest one in range: previous 8 and
        // current 120 search 9..120 and pick 100. If current is not above previous, the range is
        // empty and nothing is sent.
        val reached = Milestones.lastOrNull { it in (previous + 1)..current } ?: return
        send(recipientUsername, type, "", label(reached), reelId, thumbnail)
    }

    suspend fun sendWelcome(username: String) =
        send(username, NotificationTypes.WELCOME, "", "Welcome to SolneRix! Your account is ready.")

    // `Build.MODEL` names the device running this code.
    suspend fun sendLoginAlert(username: String) =
        send(username, NotificationTypes.SECURITY_LOGIN, "", "New login to your account on ${Build.MODEL}.")

    /** The user's notifications, newest first. */
    fun listenToNotifications(username: String): Flow<List<AppNotification>> = callbackFlow {
        // Sorting happens client-side after each snapshot. Errors and null snapshots are ignored,
        // so the flow simply keeps its last emission.
        val registration = notifications.whereEqualTo("targetUsername", norm(username))
            .addSnapshotListener { snapshot, error ->
                if (error != null || snapshot == null) return@addSnapshotListener
                // A missing timestamp reads as 0, so such notifications sort last.
                trySend(snapshot.documents.map { toNotification(it) }.sortedByDescending { it.timestampMillis })
            }
        // Suspends until the collector cancels, then removes the Firestore listener.
        awaitClose { registration.remove() }
    }

    // Emits the number of matching documents on each snapshot; listener errors are dropped.
    fun listenToUnreadCount(username: String): Flow<Int> = callbackFlow {
        val registration = notifications.whereEqualTo("targetUsername", norm(username))
            .whereEqualTo("isRead", false)
            .addSnapshotListener { snapshot, _ -> snapshot?.let { trySend(it.size()) } }
        awaitClose { registration.remove() }
    }

    /** Unread campaign notifications, newest first. */
    fun listenToCampaigns(username: String): Flow<List<AppNotification>> = callbackFlow {
        // Unlike the full list, ordering here comes from the query itself.
        val registration = notifications.whereEqualTo("targetUsername", norm(username))
            .whereEqualTo("type", NotificationTypes.CAMPAIGN)
            .whereEqualTo("isRead", false)
            .orderBy("timestampMillis", Query.Direction.DESCENDING)
            .addSnapshotListener { snapshot, _ -> snapshot?.let { s -> trySend(s.documents.map { toNotification(it) }) } }
        awaitClose { registration.remove() }
    }

    suspend fun setRead(ids: List<String>, read: Boolean) {
        // Returns early so that an empty batch is never committed.
        if (ids.isEmpty()) return
        val batch = FirebaseFirestore.getInstance().batch()
        // All updates commit together, so a single failing update fails the whole batch, and that
        // failure is swallowed.
        ids.forEach { batch.update(notifications.document(it), "isRead", read) }
        runCatching { batch.commit().await() }
    }

    suspend fun markAllRead(username: String) {
        // If the query fails, nothing is marked and no error surfaces.
        val unread = runCatching {
            notifications.whereEqualTo("targetUsername", norm(username)).whereEqualTo("isRead", false).get().await()
        }.getOrNull() ?: return
        setRead(unread.documents.map { it.id }, true)
    }

    suspend fun delete(ids: List<String>) {
        // Documents are deleted one by one, and each failure is ignored so that later ids are
        // still processed.
        ids.forEach { runCatching { notifications.document(it).delete().await() } }
    }

    suspend fun setCollabStatus(id: String, status: String) {
        // Any failure of the update, including a missing document, is swallowed.
        runCatching { notifications.document(id).update("collabStatus", status).await() }
    }

    // Absent fields fall back to "", false or 0, the nullable fields stay null, and a notification
    // without a collab status maps to "".
    private fun toNotification(doc: DocumentSnapshot) = AppNotification(
        id = doc.id,
        type = doc.getString("type").orEmpty(),
        fromUsername = doc.getString("fromUsername").orEmpty(),
        fromName = doc.getString("fromName").orEmpty(),
        fromPhotoUri = doc.getString("fromPhotoUri"),
        message = doc.getString("message").orEmpty(),
        targetId = doc.getString("targetId"),
        targetThumb = doc.getString("targetThumb"),
        isRead = doc.getBoolean("isRead") ?: false,
        timestampMillis = doc.getLong("timestampMillis") ?: 0L,
        title = doc.getString("title"),
        collabStatus = doc.getString("collabStatus").orEmpty(),
    )
}

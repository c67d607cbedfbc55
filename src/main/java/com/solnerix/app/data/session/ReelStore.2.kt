package com.solnerix.app.data.session

import com.solnerix.app.domain.model.ReelItem
import com.google.firebase.firestore.FieldPath
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.await
import java.util.concurrent.ExecutorService
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ReelStore @Inject constructor(
    private val notificationStore: NotificationStore
) {
    private val db = FirebaseFirestore.getInstance()
    private val reelsCollection = db.collection("reels")
    // Background thread the snapshot listeners run on.
    internal val snapshotThread: ExecutorService = FirestoreSessionStore.snapshotThread

    /**
     * Any failure reading the reel yields null.
     */
    suspend fun getReel(reelId: String): ReelItem? = try {
        val snap = reelsCollection.document(reelId).get().await()
        toReelItem(snap)
    } catch (_: Exception) { null }

    /** Live saved reels: resolves the user's savedReelIds to their reel docs. */
    fun listenToSavedReelsForUser(username: String): Flow<List<ReelItem>> = callbackFlow {
        // A blank username emits one empty list, then ends the flow.
        if (username.isBlank()) { trySend(emptyList()); close(); return@callbackFlow }
        var docListener: ListenerRegistration? = null
        var savedIds: List<String> = emptyList()
        var docsById: Map<String, ReelItem> = emptyMap()
        fun emit() {
            // Newest save first: savedIds is read in reverse, and ids with no loaded reel are
            // dropped. Example: saved [a, b, c] with docs for a and c only emits [c, a].
            trySend(savedIds.asReversed().mapNotNull { docsById[it] })
        }
        fun attach(ids: List<String>) {
            // Drop the previous reel listener and cached docs first, so reels from an earlier
            // saved list are never emitted with the new ids.
            docListener?.remove(); docListener = null
            savedIds = ids; docsById = emptyMap()
            // An empty saved list emits an empty result without running any query.
            if (ids.isEmpty()) { emit(); return }
            // Only the first ten saved ids are queried; saves beyond them never appear.
            docListener = reelsCollection
                .whereIn(FieldPath.documentId(), ids.take(10))
                .addSnapshotListener(snapshotThread) { snap, snapError ->
                    if (snapError != null || snap == null) { emit(); return@addSnapshotListener }
                    docsById = snap.documents.mapNotNull { d -> toReelItem(d)?.let { r -> d.id to r } }.toMap()
                    emit()
                }
        }
        val userListener = usersCollection.document(username)
            .addSnapshotListener(snapshotThread) { userSnap, error ->
                if (error != null || userSnap == null) { attach(emptyList()); return@addSnapshotListener }
                // A missing or non-list field counts as no saved reels.
                attach(userSnap["savedReelIds"] as? List<String> ?: emptyList())
            }
        // Both the user listener and the current reel listener are removed when the collector
        // stops.
        awaitClose { docListener?.remove(); userListener.remove() }
    }

    /** Live reels the user is tagged in, queried on `taggedUsers`. */
    fun listenToTaggedReelsForUser(username: String): Flow<List<ReelItem>> = callbackFlow {
        if (username.isBlank()) { trySend(emptyList()); close(); return@callbackFlow }
        val listener = reelsCollection
            .whereArrayContains("taggedUsers", username.trim().lowercase())
            .addSnapshotListener(snapshotThread) { snap, _ ->
                val tagged = snap?.documents.orEmpty().mapNotNull { toReelItem(it) }
                    .filter { it.status == "published" && it.isPublished }
                    .sortedByDescending { it.clientCreatedAtMillis }
                trySend(tagged)
            }
        awaitClose { listener.remove() }
    }

    fun listenToAllReels(): Flow<List<ReelItem>> = callbackFlow {
        val listener = reelsCollection
            .orderBy("createdAtMillis", Query.Direction.DESCENDING)
            .limit(200)
            .addSnapshotListener(snapshotThread) { snap, error ->
                if (error != null || snap == null) {
                    trySend(emptyList())
                    return@addSnapshotListener
                }
                val items = snap.documents.mapNotNull { toReelItem(it) }.visible()
                trySend(items)
            }
        awaitClose { listener.remove() }
    }

    /** Live feed of reels from a set of authors (at most 10, the whereIn limit). */
    fun listenToReelsFrom(usernames: List<String>): Flow<List<ReelItem>> = callbackFlow {
        // Dedup runs before take(10) so repeats don't use query slots. Example: [" a", "a", "b"]
        // becomes [a, b].
        val clean = usernames.map { it.trim() }.filter { it.isNotBlank() }.distinct()
        if (clean.isEmpty()) { trySend(emptyList()); close(); return@callbackFlow }
        val listener = reelsCollection
            .whereIn("ownerUsername", clean.take(10))
            .addSnapshotListener(snapshotThread) { snap, error ->
                if (error != null || snap == null) { trySend(emptyList()); return@addSnapshotListener }
                val items = snap.documents.mapNotNull { toReelItem(it) }.visible()
                trySend(items)
            }
        awaitClose { listener.remove() }
    }

    /** Live reels of one profile. Equality-only query (no orderBy); sorted client-side. */
    fun listenToProfileReels(username: String): Flow<List<ReelItem>> = callbackFlow {
        if (username.isBlank()) { trySend(emptyList()); close(); return@callbackFlow }
        val listener = reelsCollection
            .whereEqualTo("ownerUsername", username.trim())
            .addSnapshotListener(snapshotThread) { snap, error ->
                if (error != null || snap == null) { trySend(emptyList()); return@addSnapshotListener }
                val items = snap.documents.mapNotNull { toReelItem(it) }.visible().sortedByDescending { it.createdAtMillis }
                trySend(items)
            }
        awaitClose { listener.remove() }
    }

    /** Record the user's accept/decline of a possible-collab reel invite and remove it
     *  from their collabInvites list. Returns true on success. */
    suspend fun answerCollab(
        reelId: String,
        username: String,
        accept: Boolean,
        myName: String = "",
        myPhoto: String = "",
    ): Boolean {
        val ref = reelsCollection.document(reelId)
        // Lowercased to match entries stored in the collab arrays.
        val u = username.trim().lowercase()
        val updates: Map<String, Any> = if (accept) mapOf(
            "collabInvites" to FieldValue.arrayRemove(u),
            "collaborators" to FieldValue.arrayUnion(u),
        ) else mapOf(
            "collabInvites" to FieldValue.arrayRemove(u),
            "collabDeclined" to FieldValue.arrayUnion(u),
        )
        // A failed update returns false and sends no notification.
        val ok = runCatching { ref.update(updates).await(); true }.getOrDefault(false)
        if (ok && accept) {
            // Notification errors are swallowed; the answer still counts as successful.
            runCatching {
                val snap = ref.get().await()
                // With no owner on the reel, no notification is sent.
                val owner = snap.getString("ownerUsername") ?: return@runCatching
                notificationStore.send(
                    owner,
                    "collab_accepted",
                    u,
                    "accepted your collab invite. The reel now shows on both profiles.",
                    reelId,
                    snap.getString("videoUrl"),
                    myName,
                    myPhoto,
                )
            }
        }
        return ok
    }

    /** Removes this user from a reel's collaborators; taggedUsers and collabDeclined
     *  stay untouched. Returns true on success. */
    suspend fun leaveCollab(reelId: String, username: String): Boolean {
        return runCatching {
            val u = username.trim().lowercase()
            val ref = reelsCollection.document(reelId)
            // arrayRemove of a name not in the list still succeeds.
            ref.update("collaborators", FieldValue.arrayRemove(u)).await()
        }.isSuccess
    }

    fun listenToReelsForUser(username: String): Flow<List<ReelItem>> = callbackFlow {
        val trimmed = username.trim()
        if (trimmed.isBlank()) { trySend(emptyList()); close(); return@callbackFlow }
        val listener = reelsCollection
            .whereEqualTo("ownerUsername", trimmed)
            .addSnapshotListener(snapshotThread) { snap, error ->
                if (error != null || snap == null) { trySend(emptyList()); return@addSnapshotListener }
                val items = snap.documents.mapNotNull { toReelItem(it) }.visible()
                trySend(items)
            }
        awaitClose { listener.remove() }
    }

}

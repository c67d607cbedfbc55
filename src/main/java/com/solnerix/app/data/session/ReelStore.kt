/*
 * Stores and serves short video posts in the Firestore `reels` collection: publishing after a
 * media upload, live lists through snapshot listeners wrapped in callbackFlow, likes, saves,
 * shares and comments with their notifications, view statistics, audience analytics, boosts and
 * reports. Every reel document is parsed by toReelItem, which drops malformed documents and those
 * held by moderation for anyone but the author. Most live lists then pass through visible().
 * Listener callbacks given snapshotThread run one at a time on that single thread. A failed
 * publish leaves its exception in lastPublishError for uploadNow to rethrow, and most other writes
 * turn failures into false, null or silence.
 */
package com.solnerix.app.data.session

import android.content.Context
import com.solnerix.app.domain.model.ReelItem
import com.solnerix.app.domain.model.ReelUploadOptions
import com.solnerix.app.domain.ranking.ViewerRegion
import com.solnerix.app.util.VpsMediaUploader
import com.google.firebase.firestore.FirebaseFirestore
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.Executors
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.tasks.await
import com.google.firebase.firestore.FieldPath
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import com.google.firebase.firestore.DocumentReference
import com.solnerix.app.domain.model.ReelComment
import com.solnerix.app.domain.model.CommentSignal
import com.google.firebase.firestore.Source
import com.solnerix.app.domain.ranking.ReelCategory
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import com.solnerix.app.domain.model.BoostConfig
import com.solnerix.app.domain.model.ReelBoost
import com.google.firebase.firestore.DocumentSnapshot
import com.solnerix.app.domain.model.ReelStats
import com.solnerix.app.util.AccountScope

/**
 * A single instance is shared through injection, so the collection references, the snapshot thread
 * and lastPublishError are shared by every caller.
 */
@Singleton
class ReelStore @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val mediaUploader: VpsMediaUploader,
    private val notificationStore: NotificationStore,
    private val userSession: UserSession
) {
    private val db = FirebaseFirestore.getInstance()
    internal val reelsCollection = db.collection("reels")
    private val usersCollection = db.collection("users")
    /**
     * One daemon thread for all listeners that pass it. Their callbacks run strictly in order, so
     * state captured by a flow, such as savedIds and docsById in listenToSavedReelsForUser, is
     * never touched by two callbacks at once. Because it is a daemon thread, it does not keep the
     * process alive.
     */
    internal val snapshotThread = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "reel-snapshots").apply { isDaemon = true }
    }

    /**
     * Volatile because createReel writes it from whatever coroutine publishes, and uploadNow reads
     * it right after createReel returns null. It holds the last publish failure, or null after a
     * successful set.
     */
    @Volatile
    var lastPublishError: Exception? = null
        private set

    // Keeps only reels the current user may see, dropping those hidden by
    // moderation or owned by blocked accounts.
    internal fun visible(items: List<ReelItem>): List<ReelItem> = items.visible()

    /**
     * A reel is kept only if all three checks pass. With no signed-in user, visibleTo gets an
     * empty username and an empty following list.
     */
    private fun List<ReelItem>.visible(): List<ReelItem> {
        val me = userSession.currentUser.value
        return filter {
            it.visibleTo(me?.username.orEmpty(), me?.followingUsernames ?: emptyList()) &&
                !Moderation.isHidden(it.ownerUsername) &&
                !Blocks.hides(it.ownerUsername)
        }
    }

    /**
     * Creating a document reference does not write anything. The id can be handed out before the
     * upload finishes and passed back to createReel as reelId.
     */
    fun newReelId(): String = reelsCollection.document().id

    /**
     * Returns the new reel id, or null when the Firestore write fails. Notification failures after
     * a successful write never change the result.
     */
    suspend fun createReel(
        ownerUsername: String,
        ownerName: String,
        ownerPhotoUri: String,
        videoUrl: String,
        options: ReelUploadOptions,
        reelId: String = newReelId()
    ): String? {
        // Cleared first, so a non-null value after this call always comes from this publish
        // attempt.
        lastPublishError = null
        // The owner is stored trimmed and lowercased. cleanUsernames also drops the owner from the
        // tag and invite lists, so an author never tags or invites themselves.
        val ownerTag = ownerUsername.trim().lowercase()
        val tagged = cleanUsernames(ownerTag, options.taggedUsernames)
        val collabInvites = cleanUsernames(ownerTag, options.collaborators)
        // A non-null hold status is merged into the document by heldFields as modStatus and
        // modReason. From then on, toReelItem and isHeldForOthers hide the reel from everyone
        // except its author.
        val hold = WordFilter.holdStatus(options.caption)
        val reference = reelsCollection.document(reelId)
        try {
            reference.set(
                heldFields(hold) + mapOf(
                    "ownerUsername" to ownerTag,
                    "ownerName" to ownerName,
                    "ownerPhotoUri" to ownerPhotoUri,
                    "videoUrl" to videoUrl,
                    "caption" to options.caption,
                    "hashtags" to options.hashtags,
                    "createdAtMillis" to System.currentTimeMillis(),
                    "likedByUsernames" to emptyList<String>(),
                    "commentCount" to 0,
                    "shareCount" to 0,
                    "savedByUsernames" to emptyList<String>(),
                    "taggedUsernames" to tagged,
                    // Collaborations start PENDING: invitees land in `collabInvites`,
                    // not `collaborators`, so the reel isn't on their profile yet.
                    "collaborators" to emptyList<String>(),
                    "collabInvites" to collabInvites,
                    "location" to options.location.trim(),
                    "visibility" to options.visibility,
                    "hideLikes" to options.hideLikes,
                    "hideShares" to options.hideShares,
                    "commentsOff" to options.commentsOff,
                    "allowDownload" to options.allowDownload,
                    "highQuality" to options.highQuality,
                    "audioOff" to options.audioOff,
                    "remixOff" to options.remixOff,
                    "aiContent" to options.aiContent,
                    // Snapshot the author's privacy at publish time.
                    "ownerPrivate" to (userSession.currentUser.value?.privateAccount == true),
                    "category" to options.category,
                    "language" to options.language,
                    "region" to ViewerRegion.code
                )
            ).await()
        } catch (exception: Exception) {
            // The caller only sees null. uploadNow rethrows this exception so the real Firestore
            // error reaches the UI.
            lastPublishError = exception
            return null
        }
        // A held reel still returns its id, but it sends no tag, invite, mention or follower
        // notifications. The author only sees the local review notice.
        if (hold != null) { heldNotice("Your reel"); return reference.id }
        // Private reels still notify tagged users and collaboration invitees. Only the caption
        // mentions and the follower broadcast below are skipped.
        val isPrivate = options.visibility == "private"
        // One runCatching covers every notification. If one send throws, the sends after it are
        // skipped, but the reel stays published and its id is still returned.
        runCatching {
            tagged.forEach { user ->
                notificationStore.send(
                    recipientUsername = "@$user",
                    type = "tag_reel",
                    actorUsername = ownerTag,
                    message = "tagged you in a reel",
                    targetPostId = reference.id,
                    mediaUrl = videoUrl,
                    actorName = ownerName,
                    actorPhotoUri = ownerPhotoUri
                )
            }
            collabInvites.forEach { user ->
                notificationStore.send(
                    recipientUsername = "@$user",
                    type = "collab_invite",
                    actorUsername = ownerTag,
                    message = "invited you to collaborate on a reel. Accept to show it on your profile too.",
                    targetPostId = reference.id,
                    mediaUrl = videoUrl,
                    actorName = ownerName,
                    actorPhotoUri = ownerPhotoUri
                )
            }
            if (!isPrivate) {
                // The set of tagged users and invitees, each prefixed with "@", is passed as
                // already notified. Someone both tagged and mentioned in the caption then receives
                // only the tag notification.
                notificationStore.sendMentions(
                    options.caption,
                    "mention_reel",
                    ownerTag,
                    "mentioned you in a reel: ${options.caption.take(80)}",
                    reference.id,
                    videoUrl,
                    (tagged + collabInvites).mapTo(mutableSetOf()) { "@$it" }
                )
                // Receives the raw ownerUsername as the caller passed it, not the trimmed and
                // lowercased ownerTag that is stored on the reel.
                notificationStore.sendToFollowers(
                    ownerUsername = ownerUsername,
                    type = "new_reel",
                    message = "posted a new reel${if (options.caption.isBlank()) "" else ": ${options.caption.take(60)}"}",
                    targetPostId = reference.id,
                    mediaUrl = videoUrl
                )
            }
        }
        return reference.id
    }

    /**
     * Uploads a prepared reel video to the media server, then publishes it with [options].
     * Throws when the upload or the publish fails, so the caller can report why.
     */
    suspend fun uploadNow(
        localFile: java.io.File,
        currentUser: RegisteredUser,
        options: ReelUploadOptions,
        durationSeconds: Int,
        width: Int,
        height: Int,
        blurhash: String?,
        onProgress: (String, Float) -> Unit,
    ) {
        // The handle only shapes the uploaded file name. For example, "@Ana" uploads as
        // reel_ana_<millis>.mp4, and the timestamp keeps repeated uploads by one user apart.
        val handle = currentUser.username.trim().lowercase().removePrefix("@")
        onProgress("Uploading", 0.30f)
        // Upload progress is mapped into the 0.30 to 0.92 band: if p runs from 0 to 1, then p =
        // 0.5 reports 0.30 + 0.31 = 0.61. A null URL becomes an IOException carrying the
        // uploader's own error text.
        val url = mediaUploader.uploadFile(localFile, "reel_${handle}_${System.currentTimeMillis()}.mp4") { p ->
            onProgress("Uploading", 0.30f + p * 0.62f)
        } ?: throw java.io.IOException(mediaUploader.lastError ?: "Upload failed")
        onProgress("Publishing", 0.95f)
        // A null id means the Firestore write failed. The exception saved in lastPublishError is
        // rethrown, with a generic IllegalStateException only when none was recorded.
        createReel(
            currentUser.username, "${currentUser.firstName} ${currentUser.lastName}".trim(),
            currentUser.profilePhotoUri.orEmpty(), url, options,
        ) ?: throw (lastPublishError ?: IllegalStateException("Publish failed"))
    }

    private fun cleanUsernames(ownerUsername: String, usernames: List<String>): List<String> {
        return usernames
            .map { it.trim().lowercase().removePrefix("@") }
            .filter { it.isNotBlank() && it != ownerUsername.removePrefix("@") }
            .distinct()
    }

    /**
     * Returns null both on a read failure and when toReelItem rejects the document, for example
     * when fields are missing or the reel is held for someone else.
     */
    suspend fun getReel(reelId: String): ReelItem? = try {
        val snap = reelsCollection.document(reelId).get().await()
        toReelItem(snap)
    } catch (_: Exception) { null }

    /** Live saved reels: resolves the user's savedReelIds to their reel docs. */
    fun listenToSavedReelsForUser(username: String): Flow<List<ReelItem>> = callbackFlow {
        // A blank username emits one empty list and closes the flow without attaching any
        // listener.
        if (username.isBlank()) { trySend(emptyList()); close(); return@callbackFlow }
        var docListener: ListenerRegistration? = null
        // These three variables are only read and written inside callbacks on snapshotThread, and
        // attach always runs there.
        var savedIds: List<String> = emptyList()
        var docsById: Map<String, ReelItem> = emptyMap()
        // savedIds is walked from its last entry to its first, so the most recently appended id
        // comes first. Ids whose documents are missing, unreadable or held are skipped silently.
        fun emit() {
            trySend(savedIds.asReversed().mapNotNull { docsById[it] })
        }
        // Each change to the user document replaces the reel listener completely. The old one is
        // removed and docsById is cleared, so results from a previous id list never leak into the
        // new one.
        fun attach(ids: List<String>) {
            docListener?.remove(); docListener = null
            savedIds = ids; docsById = emptyMap()
            if (ids.isEmpty()) { emit(); return }
            // Only the first 10 saved ids are queried, since whereIn takes at most 10 values here.
            // Later saves never appear in this flow.
            docListener = reelsCollection
                .whereIn(FieldPath.documentId(), ids.take(10))
                .addSnapshotListener(snapshotThread) { snap, snapError ->
                    if (snapError != null || snap == null) { emit(); return@addSnapshotListener }
                    // The query result comes back in Firestore order. emit() then reorders it to
                    // follow savedIds.
                    docsById = snap.documents.mapNotNull { d -> toReelItem(d)?.let { r -> d.id to r } }.toMap()
                    emit()
                }
        }
        val userListener = usersCollection.document(username)
            .addSnapshotListener(snapshotThread) { userSnap, error ->
                if (error != null || userSnap == null) { attach(emptyList()); return@addSnapshotListener }
                // The field is cast without checking its element type. A missing or non-list field
                // counts as no saved reels.
                attach(userSnap["savedReelIds"] as? List<String> ?: emptyList())
            }
        // Removal is posted to snapshotThread, so it runs after any callback already queued there
        // and cannot race attach() swapping docListener.
        awaitClose { snapshotThread.execute { userListener.remove(); docListener?.remove() } }
    }

    /** Live reels the user is tagged in, queried on `taggedUsernames` as createReel stores them. */
    fun listenToTaggedReelsForUser(username: String): Flow<List<ReelItem>> = callbackFlow {
        if (username.isBlank()) { trySend(emptyList()); close(); return@callbackFlow }
        // The listening itself is done by a top-level helper that receives this ReelStore and the
        // producer scope. Only the blank-name shortcut happens here.
        listenToTaggedReelsForUser(this@ReelStore, username)
    }

    fun listenToAllReels(): Flow<List<ReelItem>> = callbackFlow {
        // Only the newest 200 reels by createdAtMillis are read. visible() filters after the
        // limit, so a snapshot can hold fewer than 200 items even when more reels exist.
        val listener = reelsCollection
            .orderBy("createdAtMillis", Query.Direction.DESCENDING)
            .limit(200)
            .addSnapshotListener(snapshotThread) { snap, error ->
                if (error != null || snap == null) {
                    trySend(emptyList())
                    return@addSnapshotListener
                }
                // Each snapshot re-parses and re-filters the whole result set, not just the
                // changed documents.
                val items = snap.documents.mapNotNull { toReelItem(it) }.visible()
                trySend(items)
            }
        awaitClose { listener.remove() }
    }

    /** Live feed of reels from a set of authors (at most 10, the whereIn limit). */
    fun listenToReelsFrom(usernames: List<String>): Flow<List<ReelItem>> = callbackFlow {
        // Names are trimmed but not lowercased. whereIn matches ownerUsername exactly as stored,
        // and only the first 10 distinct names are queried.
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

    /** Live reels of one profile, its own and those it collaborates on (ProfileReelsProducer). */
    fun listenToProfileReels(username: String): Flow<List<ReelItem>> = callbackFlow {
        if (username.isBlank()) { trySend(emptyList()); close(); return@callbackFlow }
        // Blank names close at once. Everything else is delegated to observeProfileReels with this
        // store and the producer scope.
        observeProfileReels(username, this@ReelStore)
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
        // Lowercased to match entries stored in the collab arrays; invites are stored without the
        // "@" (cleanUsernames), collaborators with it, like ownerUsername.
        val u = username.trim().lowercase()
        // Both branches remove the invite. Accepting moves the user into collaborators, and
        // declining records them in collabDeclined. For example, "@Bo" removes "bo" from
        // collabInvites and adds "@bo".
        val updates: Map<String, Any> = if (accept) mapOf(
            "collabInvites" to FieldValue.arrayRemove(u.removePrefix("@")),
            "collaborators" to FieldValue.arrayUnion(u),
        ) else mapOf(
            "collabInvites" to FieldValue.arrayRemove(u.removePrefix("@")),
            "collabDeclined" to FieldValue.arrayUnion(u),
        )
        // Any failure, including a missing document, gives false and sends no notification.
        val ok = runCatching { ref.update(updates).await(); true }.getOrDefault(false)
        // Only an accepted invite notifies the owner. The extra read fetches the owner and the
        // video URL, and its failure is ignored without changing the true result.
        if (ok && accept) {
            runCatching {
                val snap = ref.get().await()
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
        // Removes the trimmed, lowercased name exactly as given, keeping any "@" prefix. The name
        // has to match how it sits in collaborators, which answerCollab stores as passed. Returns
        // false only when the update throws.
        return runCatching {
            val u = username.trim().lowercase()
            val ref = reelsCollection.document(reelId)
            ref.update("collaborators", FieldValue.arrayRemove(u)).await()
        }.isSuccess
    }

    /**
     * Matches ownerUsername exactly after trimming only. createReel stores owners lowercased, so
     * the name must already be lowercase to match.
     */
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

    /**
     * arrayUnion and arrayRemove make repeated likes or unlikes no-ops on the list. A successful
     * like call still sends a notification each time.
     */
    suspend fun setLike(reelId: String, username: String, like: Boolean): Boolean {
        val docRef = reelsCollection.document(reelId)
        val uk = username.trim().lowercase()
        val updated = runCatching {
            docRef.update("likedByUsernames", if (like) FieldValue.arrayUnion(uk) else FieldValue.arrayRemove(uk)).await()
            true
        }.getOrDefault(false)
        // Notification failures are swallowed, so the returned value reflects only the array
        // update.
        if (updated && like) {
            runCatching { notifyLike(docRef, reelId, uk) }
        }
        return updated
    }

    /**
     * Runs after the like is written, so the list read here already includes the new like.
     */
    private suspend fun notifyLike(ref: DocumentReference, reelId: String, normalized: String) {
        val doc = ref.get().await()
        val ownerUsername = doc.getString("ownerUsername") ?: return
        val thumb = doc.getString("videoUrl")
        @Suppress("UNCHECKED_CAST")
        val likedList = doc.get("likedByUsernames") as? List<String>
        // Treats the current size as the count after the like and size minus one as the count
        // before. For example, 10 names give previous 9 and current 10. A missing list counts as
        // 1, giving 0 and 1.
        val likeCount = likedList?.size ?: 1
        notificationStore.send(ownerUsername, "reel_like", normalized, "liked your reel", reelId, thumb)
        // Compares the count before and after this like to detect a crossed milestone
        notificationStore.sendMilestoneIfReached(
            ownerUsername, "reel_milestone", (likeCount - 1).coerceAtLeast(0),
            likeCount, { count: Int -> "your reel reached $count likes" }, reelId, thumb
        )
    }

    /**
     * Follows the same pattern as setLike: the array update decides the result, and only a
     * successful save notifies the owner, with any notification failure ignored.
     */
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

    /**
     * Increments shareCount atomically by 1. Every failure, of the increment or of the
     * notification, is swallowed.
     */
    suspend fun incrementShare(reelId: String, sharerUsername: String? = null) {
        try {
            val ref = reelsCollection.document(reelId)
            ref.update("shareCount", FieldValue.increment(1L)).await()
            // Anonymous shares still count but notify nobody.
            sharerUsername ?: return
            val doc = ref.get().await()
            val owner = doc.getString("ownerUsername") ?: return
            notificationStore.send(owner, "reel_share", sharerUsername, "shared your reel", reelId, doc.getString("videoUrl"))
        } catch (_: Exception) {}
    }

    /**
     * Reads and writes the `reels` collection. Comment writes are try/catch-guarded:
     * a Firestore failure is swallowed instead of being thrown to the caller.
     */
    suspend fun addComment(
        reelId: String, username: String, name: String?, photoUri: String?,
        text: String, parentCommentId: String?,
    ) {
        try {
            // Blank text writes nothing: no comment, no counter change and no notifications.
            if (text.isBlank()) return
            val reelDoc = reelsCollection.document(reelId)
            // Hold status from the word filter; null means the comment is not held
            val hold = WordFilter.holdStatus(text)
            // add() generates the comment id. Held comments are stored like any other and only
            // carry the extra moderation fields.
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
            // The reel is read back for its owner and video URL. A failed read lands in the outer
            // catch after the comment and counter are already written.
            val reel = reelDoc.get().await()
            val creator = reel.getString("ownerUsername")
            val mediaUri = reel.getString("videoUrl")
            val actor = username.trim().lowercase()
            // Seeded with the commenter, so self-replies and comments on one's own reel notify no
            // one. Each add() returns false for a name already notified.
            val notified = mutableSetOf(actor)
            // The reply notice goes first. If the parent comment's author is also the reel owner,
            // they get only the reply notice, because the creator check below then finds them
            // already in the set.
            if (parentCommentId != null) {
                val parent = reelDoc.collection("comments").document(parentCommentId).get().await()
                val parentAuthor = parent.getString("username")
                if (parentAuthor != null && notified.add(parentAuthor))
                    notificationStore.send(parentAuthor, "reel_reply", actor,
                        "replied to your comment: $text", reelId, mediaUri, name, photoUri)
            }
            // creator is the stored, lowercased owner name, so it compares directly with the
            // lowercased names in notified.
            if (creator != null && notified.add(creator))
                notificationStore.send(creator, "reel_comment", actor, "commented: $text", reelId, mediaUri, name, photoUri)
            // Mention notifications, passing along the users already notified above
            notificationStore.sendMentions(text, "mention_comment", actor,
                "mentioned you in a comment: $text", reelId, mediaUri, notified)
        } catch (_: Exception) { /* guarded — see class note */ }
    }

    /** Live comment stream for one reel, oldest first. */
    fun listenToComments(reelId: String): Flow<List<ReelComment>> = callbackFlow {
        // No executor is passed, so these callbacks run on Firestore's default executor, not
        // snapshotThread.
        val registration = reelsCollection.document(reelId).collection("comments")
            .orderBy("timestampMillis", Query.Direction.ASCENDING)
            .addSnapshotListener { snapshot, error ->
                if (error != null || snapshot == null) { trySend(emptyList()); return@addSnapshotListener }
                // A document without a username is dropped. So are held, moderator-hidden and
                // blocked authors' comments, which means reply chains can lose their parents in
                // the list.
                val comments = snapshot.documents.mapNotNull { doc ->
                    val username = doc.getString("username") ?: return@mapNotNull null
                    // Skip comments held for others, from moderator-hidden users or from blocked users
                    if (isHeldForOthers(doc.getString("modStatus"), username)
                        || Moderation.isHidden(username) || Blocks.hides(username)) return@mapNotNull null
                    // The rank values are read with dotted paths into the nested rank map that
                    // recordCommentSignals increments. Missing values become 0.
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
                        rankDwellMs = (doc.get("rank.dwellMs") as? Number)?.toLong() ?: 0L,
                        rankViews = (doc.get("rank.views") as? Number)?.toLong() ?: 0L,
                        rankVisits = (doc.get("rank.visits") as? Number)?.toLong() ?: 0L,
                        rankReplyOpens = (doc.get("rank.replyOpens") as? Number)?.toLong() ?: 0L,
                    )
                }
                trySend(comments)
            }
        awaitClose { registration.remove() }
    }

    /**
     * Writes one reel's qualifying comment signals (at most 20) in a single Firestore batch.
     * Best-effort; failures are ignored.
     */
    suspend fun recordCommentSignals(reelId: String, signals: List<CommentSignal>) {
        // Ids starting with "pending_" are not yet real documents and are skipped. A signal needs
        // a dwell of at least 1500 ms, a visit or opened replies to qualify, and only the first 20
        // qualifying signals are kept.
        val effective = signals
            .filter { !it.id.startsWith("pending_") }
            .filter { it.dwellMs >= 1500L || it.visited || it.openedReplies }
            .take(20)
        // Skips creating and committing an empty batch.
        if (effective.isEmpty()) return
        try {
            // A batch commits all updates or none. One update aimed at a comment that no longer
            // exists fails the whole commit, and that failure is ignored.
            val batch = db.batch()
            val comments = reelsCollection.document(reelId).collection("comments")
            effective.forEach { signal ->
                val data = mutableMapOf<String, Any>()
                // Dwell is credited only past the 1500 ms threshold. A signal that qualified only
                // through a visit or reply open adds no view.
                if (signal.dwellMs >= 1500L) {
                    data["rank.views"] = FieldValue.increment(1)
                    // Each signal adds at most 15 s of dwell. A 40,000 ms dwell adds 15,000 to
                    // rank.dwellMs and 1 to rank.views.
                    data["rank.dwellMs"] = FieldValue.increment(
                        signal.dwellMs.coerceAtMost(15_000L).toLong()
                    )
                }
                if (signal.visited) data["rank.visits"] = FieldValue.increment(1)
                if (signal.openedReplies) data["rank.replyOpens"] = FieldValue.increment(1)
                // Dotted keys in the update map modify nested fields of rank without replacing the
                // whole map.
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
        val liker = username.trim().lowercase()
        // A blank liker or a temporary "pending_" comment id returns before any write.
        if (liker.isBlank() || commentId.startsWith("pending_")) return  // no optimistic-id write
        val ref = reelsCollection.document(reelId)
            .collection("comments").document(commentId)
        try {
            // A failed update returns quietly, with no retry and no notification.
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
                // A cache read fails when the document is not cached, and that failure becomes
                // null. The elvis then falls back to a normal read that may hit the server.
                ref.get(Source.CACHE).await()
            } catch (_: Throwable) {
                null
            } ?: ref.get().await()
            val author = commentDoc.getString("username") ?: return
            val authorNorm = author.trim().lowercase()
            if (authorNorm == liker) return  // self-like: no notification
            // The thumbnail is looked up only in the cache. When the reel isn't cached, the
            // notification goes out without media.
            var thumbnail: String? = null
            try {
                thumbnail = reelsCollection.document(reelId).get(Source.CACHE).await()
                    .getString("videoUrl")
            } catch (_: Throwable) {}
            // Only the first 60 characters of the comment text go into the notification message.
            val text = commentDoc.getString("text").orEmpty().take(60)
            notificationStore.send(
                recipientUsername = author,
                type      = "comment_like",
                actorUsername = liker,
                message   = "liked your comment: $text",
                targetPostId = reelId,
                mediaUrl = thumbnail,
            )
        } catch (_: Exception) {
        }
    }

    // ── Viewers ──────────────────────────────────────────────────────────────

    /** Claims [viewer]'s view of [reelId]: true on the first claim, false if it
     *  was already claimed, null for a blank viewer or a failed transaction.
     *  Doc id = username so retries are idempotent. */
    private suspend fun claimView(reelId: String, viewer: String?): Boolean? {
        // Trimmed and lowercased, so " Ana" and "ana" claim the same viewer document.
        val u = viewer?.trim()?.lowercase().orEmpty()
        if (u.isEmpty()) return null
        // One document per viewer under the reel, named by the normalized username. A retried
        // claim finds the existing document and returns false instead of double counting.
        val ref = reelsCollection.document(reelId).collection("viewers").document(u)
        return try {
            // The read and the set happen in one transaction. Firestore reruns the block on
            // contention, so two concurrent claims by the same viewer give exactly one true.
            db.runTransaction { tx ->
                if (tx.get(ref).exists()) false
                else { tx.set(ref, mapOf("username" to u, "at" to System.currentTimeMillis())); true }
            }.await()
        } catch (_: Exception) { null }
    }

    /**
     * Records one watch of a reel from a [ViewSession]. An unqualified view only
     * credits the topic [votes], and only on a first view. A qualified view credits
     * watch time and engagement counters; on the viewer's first view it also credits
     * the view counts and topic votes. It then records the audience breakdown and
     * may notify the owner of a view milestone.
     */
    suspend fun recordView(
        session: ViewSession,
        qualified: Boolean,
        firstView: Boolean,
        ownerUsername: String?,
        viewerUsername: String,
        votes: Map<String, Int>,
    ) {
        // An unqualified view writes nothing besides topic votes, and it writes those only when
        // the caller marks it as the first view.
        if (!qualified) {
            if (firstView && votes.isNotEmpty()) {
                runCatching {
                    reelsCollection.document(session.reelId).update(voteFields(votes)).await()
                }
            }
            return
        }
        // The server-side claim decides whether this is a first view. The caller's firstView flag
        // is used only when the claim returns null, for a blank viewer or a failed transaction.
        val isFirst = claimView(session.reelId, viewerUsername) ?: firstView
        // Cap the counted watch at about three passes of the video, or three
        // minutes when the duration is unknown.
        val rawWatch = session.watchedMs
        // A 20,000 ms video caps counted watch at 60,000 ms, so 75,000 watched adds 60,000. With
        // an unknown duration of 0 or less, the cap is 180,000 ms.
        val maxWatch = if (session.durationMs > 0) session.durationMs * 3 else 180_000L
        val watch = rawWatch.coerceAtMost(maxWatch)
        val fields = mutableMapOf<String, Any>(
            "stats.watchMs" to FieldValue.increment(watch),
        )
        // Views, unique views and topic votes are credited only once per viewer.
        if (isFirst) {
            fields["stats.views"] = FieldValue.increment(1)
            fields["stats.uniqueViews"] = FieldValue.increment(1)
            fields.putAll(voteFields(votes))
        }
        // Each flag adds at most 1 per session. For example, any loop count above zero adds a
        // single rewatch.
        if (session.completed) fields["stats.completions"] = FieldValue.increment(1)
        if (session.loops > 0) fields["stats.rewatches"] = FieldValue.increment(1)
        if (session.isSkip) fields["stats.skips"] = FieldValue.increment(1)
        if (session.visitedProfile) fields["stats.profileVisits"] = FieldValue.increment(1)
        if (session.followed) fields["stats.follows"] = FieldValue.increment(1)
        // The duration is overwritten with the latest known value, not incremented.
        if (session.durationMs > 0) fields["stats.durationMs"] = session.durationMs

        try {
            val doc = reelsCollection.document(session.reelId)
            doc.update(fields).await()
            // Runs only after the stats update succeeds. The audience patch swallows its own
            // errors, so it never blocks the milestone check.
            recordAudience(session, isFirst, ownerUsername)

            // Milestone notification to the owner when the unique view count crosses a threshold.
            if (isFirst && ownerUsername != null) {
                // Reads the counter back after the increment. The new value and that value minus
                // one are passed as current and previous, so exactly one crossing is checked per
                // first view.
                val snap = doc.get().await()
                snap.getLong("stats.uniqueViews")?.let { views ->
                    notificationStore.sendMilestoneIfReached(
                        ownerUsername, "reel_milestone",
                        previous = (views - 1).toInt(), current = views.toInt(),
                        label = { count: Int -> "Your reel reached $count views" },
                        reelId = session.reelId,
                    )
                }
            }
        } catch (e: Exception) {
            // Stats are best-effort; a failed write is ignored.
        }
    }

    /**
     * Tags this view with *who* watched, drawn from the viewer's own profile
     * (follower vs not, gender, age group, country, region). Written as top-level
     * dotted map keys so demographics are captured once per viewer (first view)
     * and reactions every time. Powers the creator's audience insights.
     */
    private suspend fun recordAudience(session: ViewSession, firstView: Boolean, ownerUsername: String?) {
        // With no signed-in user, no audience data is written at all.
        val viewer = userSession.currentUser.value ?: return
        val owner = ownerUsername?.trim()?.lowercase().orEmpty()
        // The viewer counts as a follower when any followed name, trimmed and lowercased, equals
        // the owner name normalized the same way.
        val isFollower = owner.isNotBlank() &&
            viewer.followingUsernames.any { it.trim().lowercase() == owner }
        val relation = if (isFollower) "followers" else "others"
        // The day key uses the device's default time zone, so one reel's daily buckets can mix
        // zones across viewers.
        val day = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
        // Only letters are kept, so the value is safe as one segment of a dotted field path. For
        // example, "for_you" becomes "foryou", and a blank source becomes "other".
        val source = session.source.ifBlank { "other" }.filter { it.isLetter() }

        val patch = mutableMapOf<String, Any>(
            "analytics.daily.$day.all" to FieldValue.increment(1),
            "analytics.daily.$day.$relation" to FieldValue.increment(1),
            "analytics.sources.$source" to FieldValue.increment(1),
        )
        // Demographics are counted once per viewer. The daily, source, reaction and follow
        // counters below are counted on every qualified view.
        if (firstView) {
            patch["analytics.viewers.$relation"] = FieldValue.increment(1)
            // Common spellings fold into "male" and "female". An empty value becomes "unknown",
            // and any other text becomes "other".
            val gender = when (viewer.gender.trim().lowercase()) {
                "male", "m", "man"     -> "male"
                "female", "f", "woman" -> "female"
                "" -> "unknown"
                else -> "other"
            }
            patch["analytics.gender.$gender"] = FieldValue.increment(1)
            // The age bucket is computed from the birth year alone. A missing or non-numeric year
            // falls into "unknown".
            patch["analytics.age.${ageGroup(viewer.dobYear)}"] = FieldValue.increment(1)
            val country = countryCode()
            patch["analytics.country.$country"] = FieldValue.increment(1)
            val region = ViewerRegion.code
            // Only region codes containing an underscore are counted. Other values are skipped,
            // while the country count above is always written.
            if (region.contains("_")) patch["analytics.region.$region"] = FieldValue.increment(1)
        }
        // Any one of the four reactions in a session adds a single count for the viewer's relation
        // group.
        if (session.liked || session.commented || session.saved || session.shared) {
            patch["analytics.reactions.$relation"] = FieldValue.increment(1)
        }
        if (session.followed) patch["analytics.newFollowers"] = FieldValue.increment(1)
        // Each key is an increment, so concurrent viewers add up instead of overwriting each
        // other.
        runCatching { reelsCollection.document(session.reelId).update(patch).await() }
    }

    /** Builds the Firestore dotted-key increments for a viewer's topic votes. */
    private fun voteFields(votes: Map<String, Int>): Map<String, Any> =
        votes.filter { (id, v) -> id in ReelCategory.ids && v != 0 }
            .map { (id, v) -> "topicVotes.$id" to FieldValue.increment(v.toLong()) }
            .toMap()

    private fun ageGroup(dobYear: String): String {
        val birth = dobYear.trim().toIntOrNull() ?: return "unknown"
        // Subtracts the birth year from the current calendar year, ignoring the birthday. A birth
        // year 20 years back gives 20, which falls in "18-24". An age under 13, including a birth
        // year in the future, maps to "unknown".
        val age = Calendar.getInstance().get(Calendar.YEAR) - birth
        return when {
            age < 13 -> "unknown"
            age <= 17 -> "13-17"
            age <= 24 -> "18-24"
            age <= 34 -> "25-34"
            age <= 44 -> "35-44"
            age <= 54 -> "45-54"
            else -> "55+"
        }
    }

    /** The viewer's country code, or "XX" when it is unknown. */
    private fun countryCode(): String {
        // An empty country from ViewerRegion becomes "XX".
        return ViewerRegion.country.ifEmpty { "XX" }
    }

    /**
     * Detailed analytics for one reel, read from its `analytics` map.
     * Returns null when the reel can't be read or parsed.
     */
    suspend fun insights(reelId: String): ReelInsights? = try {
        // Returns null when the read fails or the document does not parse as a reel, such as when
        // it is held for this viewer.
        val doc = reelsCollection.document(reelId).get().await()
        val reel = toReelItem(doc) ?: return null
        // A missing or malformed analytics map gives empty breakdowns, not a failure.
        val analytics = doc.get("analytics") as? Map<*, *> ?: emptyMap<Any, Any>()
        // Keeps only numeric entries of one sub-map, converting every key to a string.
        fun longs(key: String): Map<String, Long> {
            val m = analytics[key] as? Map<*, *> ?: return emptyMap()
            return m.entries.mapNotNull { (k, v) -> (v as? Number)?.let { k.toString() to it.toLong() } }.toMap()
        }
        // The yyyyMMdd string keys sort in date order, so the sorted map runs from the oldest day
        // to the newest. Entries that aren't maps are skipped, and missing counts become 0.
        fun daily(): Map<String, DailyViews> =
            ((analytics["daily"] as? Map<*, *>) ?: emptyMap<Any?, Any?>()).entries.mapNotNull { (k, v) ->
                val m = v as? Map<*, *> ?: return@mapNotNull null
                k.toString() to DailyViews(
                    all = (m["all"] as? Number)?.toLong() ?: 0L,
                    followers = (m["followers"] as? Number)?.toLong() ?: 0L,
                    others = (m["others"] as? Number)?.toLong() ?: 0L
                )
            }.toMap().toSortedMap()
        ReelInsights(
            reel = reel,
            daily = daily(),
            sources = longs("sources"),
            viewers = longs("viewers"),
            gender = longs("gender"),
            ages = longs("age"),
            countries = longs("country"),
            reactions = longs("reactions"),
            // Falls back to the reel's follow count when no counter is stored.
            newFollowers = (analytics["newFollowers"] as? Number)?.toLong() ?: reel.stats.follows
        )
    } catch (_: Exception) { null }

    /** Updates a reel in place. Only the fields supplied are overwritten. */
    suspend fun updateReel(reelId: String, fields: Map<String, Any>): Boolean {
        // Firestore update fails on a missing document, so this never creates a reel. Dotted keys
        // in fields change nested values only.
        return try {
            reelsCollection.document(reelId).update(fields).await()
            true
        } catch (_: Exception) { false }
    }

    /** Deletes a reel. Returns false when the delete fails. */
    suspend fun deleteReel(reelId: String): Boolean {
        // Returns true once Firestore accepts the delete.
        return try {
            reelsCollection.document(reelId).delete().await()
            true
        } catch (_: Exception) { false }
    }

    /**
     * Writes the boost onto the reel and, for new requests, also adds an entry to the
     * `boosts` collection. With [newRequest] = false only the reel is updated. A failure
     * while adding the `boosts` entry is ignored and doesn't fail the call.
     */
    suspend fun boostReel(reelId: String, boost: ReelBoost, newRequest: Boolean = true): Boolean {
        // Any failure before or during the reel update returns false. A failure while writing the
        // boosts entry is caught inside and still returns true.
        return try {
            val boostMap = mapOf(
                "status" to boost.status,
                "action" to boost.action,
                "actionValue" to boost.actionValue,
                "category" to boost.category,
                "countries" to boost.countries,
                "ageMin" to boost.ageMin,
                "ageMax" to boost.ageMax,
                "gender" to boost.gender,
                // Interests this boost targets.
                "interests" to boost.interests,
                "startMillis" to boost.startMillis,
                "endMillis" to boost.endMillis,
                "days" to boost.days,
                "amount" to boost.amount,
                "currency" to boost.currency,
                "paymentRef" to boost.paymentRef
            )
            // Setting "boost" to a whole map replaces any earlier boost map, so keys not in
            // boostMap, such as rejectReason, are not kept.
            reelsCollection.document(reelId)
                .update("boost", boostMap).await()
            // Only new requests add an entry to `boosts`, which carries the reel id, the
            // requester's uid and username and the request time.
            if (newRequest) {
                runCatching {
                    // Record who owns the boost and when it was requested.
                    val uid = com.google.firebase.auth.FirebaseAuth.getInstance().currentUser?.uid ?: ""
                    val ownerUsername = userSession.currentUser.value?.username?.trim()?.lowercase() ?: ""
                    db.collection("boosts").add(
                        boostMap + mapOf(
                            "reelId" to reelId,
                            "uid" to uid,
                            "ownerUsername" to ownerUsername,
                            "createdAt" to System.currentTimeMillis()
                        )
                    ).await()
                }
            }
            true
        } catch (_: Exception) { false }
    }

    /** Boost payment settings from `app_config/boost`; defaults when they can't be read. */
    suspend fun boostConfig(): BoostConfig = try {
        // Any read failure returns BoostConfig() with its defaults. A missing document yields the
        // per-field fallbacks below.
        val d = db.collection("app_config").document("boost").get().await()
        // pricePerDay is read as a double, and if that gives null, as a long converted to a
        // double. A blank or missing currency becomes "BDT".
        BoostConfig(
            requireApproval = d.getBoolean("requireApproval") ?: false,
            pricePerDay = d.getDouble("pricePerDay") ?: (d.getLong("pricePerDay")?.toDouble() ?: 0.0),
            currency = d.getString("currency")?.takeIf { it.isNotBlank() } ?: "BDT",
            paymentNote = d.getString("paymentNote") ?: ""
        )
    } catch (_: Exception) { BoostConfig() }

    /**
     * Only the two named nested fields change. The rest of the boost map stays as it was.
     */
    suspend fun stopBoost(reelId: String): Boolean {
        return try {
            reelsCollection.document(reelId)
                .update("boost.status", "ended", "boost.endMillis", System.currentTimeMillis())
                .await()
            true
        } catch (_: Exception) {
            false
        }
    }

    /**
     * A failed increment is ignored, and nothing is reported back to the caller.
     */
    suspend fun markNotInterested(reelId: String) {
        try {
            reelsCollection.document(reelId)
                .update("stats.notInterested", FieldValue.increment(1))
                .await()
        } catch (_: Exception) {
        }
    }

    /**
     * Two separate writes. If the counter update fails, no report document is added. If the report
     * add fails, the counter has already been increased and the call still returns false.
     */
    suspend fun reportReel(reelId: String, reporterUsername: String, reason: String): Boolean {
        return try {
            reelsCollection.document(reelId)
                .update("stats.reports", FieldValue.increment(1))
                .await()
            // The report stores the reporter lowercased and starts with status "open".
            db.collection("reports").add(mapOf(
                "type" to "reel",
                "reelId" to reelId,
                "reporterUsername" to reporterUsername.trim().lowercase(),
                "reason" to reason,
                "status" to "open",
                "timestampMillis" to System.currentTimeMillis(),
            )).await()
            true
        } catch (_: Exception) { false }
    }

    // Reads analytics.daily.<yyyyMMdd>.all for the day daysAgo before today; 0 when absent.
    private fun dailyViews(doc: DocumentSnapshot, daysAgo: Int): Long {
        // Subtracts whole 24-hour spans from now and formats the date in the device zone. The key
        // therefore matches the one recordAudience writes from this same device.
        val date = SimpleDateFormat("yyyyMMdd", Locale.US)
            .format(Date(System.currentTimeMillis() - daysAgo * 86_400_000L))
        // A missing analytics map, daily map or day entry gives 0, and so does a non-numeric "all"
        // value.
        val daily = (doc.get("analytics") as? Map<*, *>)?.get("daily") as? Map<*, *> ?: return 0L
        val entry = daily[date] as? Map<*, *> ?: return 0L
        return (entry["all"] as? Number)?.toLong() ?: 0L
    }

    // Parse a Firestore doc into a ReelItem. Null if it is malformed or held from this viewer.
    internal fun toReelItem(doc: DocumentSnapshot): ReelItem? = doc.toReelItem()

    /**
     * The owner and video URL are required. Every other field has a default, so documents missing
     * them still parse.
     */
    private fun DocumentSnapshot.toReelItem(): ReelItem? {
        val owner = getString("ownerUsername") ?: return null
        val videoUrl = getString("videoUrl") ?: return null
        // Held reels are dropped here, before building the item, so every list and getReel hides
        // them from non-authors the same way.
        if (isHeldForOthers(getString("modStatus"), owner)) return null
        // Note the defaults: ownerName falls back to the owner name, visibility to "public" and
        // allowDownload to true. Numeric fields accept any Number and lists turn their elements
        // into strings.
        return ReelItem(
            id = id,
            ownerUsername = owner,
            ownerName = getString("ownerName") ?: owner,
            ownerPhotoUri = getString("ownerPhotoUri"),
            videoUrl = videoUrl,
            caption = getString("caption") ?: "",
            hashtags = (get("hashtags") as? List<*>)?.map { it.toString() } ?: emptyList(),
            createdAtMillis = getLong("createdAtMillis") ?: 0L,
            likedByUsernames = (get("likedByUsernames") as? List<*>)?.map { it.toString() } ?: emptyList(),
            commentCount = (getLong("commentCount") ?: 0L).toInt(),
            shareCount = (getLong("shareCount") ?: 0L).toInt(),
            savedByUsernames = (get("savedByUsernames") as? List<*>)?.map { it.toString() } ?: emptyList(),
            taggedUsernames = (get("taggedUsernames") as? List<*>)?.map { it.toString() } ?: emptyList(),
            stats = (get("stats") as? Map<*, *>)?.let { s ->
                fun n(k: String) = (s[k] as? Number)?.toLong() ?: 0L
                // Arguments are positional, so their order must match the ReelStats constructor. A
                // missing stats map becomes ReelStats() with its defaults.
                ReelStats(
                    n("views"), n("uniqueViews"), n("watchMs"), n("completions"),
                    n("rewatches"), n("skips"), n("notInterested"), n("reports"),
                    n("profileVisits"), n("follows"), n("durationMs")
                )
            } ?: ReelStats(),
            collaborators = (get("collaborators") as? List<*>)?.map { it.toString() } ?: emptyList(),
            collabInvites = (get("collabInvites") as? List<*>)?.map { it.toString() } ?: emptyList(),
            location = getString("location") ?: "",
            visibility = getString("visibility") ?: "public",
            hideLikes = getBoolean("hideLikes") ?: false,
            hideShares = getBoolean("hideShares") ?: false,
            commentsOff = getBoolean("commentsOff") ?: false,
            allowDownload = getBoolean("allowDownload") ?: true,
            highQuality = getBoolean("highQuality") ?: false,
            ownerPrivate = getBoolean("ownerPrivate") ?: false,
            category = getString("category") ?: "",
            language = getString("language") ?: "",
            region = getString("region") ?: "",
            adminCategory = getString("adminCategory") ?: "",
            topicVotes = (get("topicVotes") as? Map<*, *>)?.entries?.mapNotNull { (k, v) ->
                (v as? Number)?.let { k.toString() to it.toDouble() }
            }?.toMap() ?: emptyMap(),
            // Per-country / region view counts from the analytics map; empty when absent.
            countryViews = (get("analytics") as? Map<*, *>)
                ?.let { a -> a["country"] as? Map<*, *> }
                ?.entries?.mapNotNull { (k, v) ->
                    (v as? Number)?.toLong()?.let { k.toString() to it }
                }?.toMap() ?: emptyMap(),
            regionViews = (get("analytics") as? Map<*, *>)
                ?.let { a -> a["region"] as? Map<*, *> }
                ?.entries?.mapNotNull { (k, v) ->
                    (v as? Number)?.toLong()?.let { k.toString() to it }
                }?.toMap() ?: emptyMap(),
            // AI content-safety fields.
            aiCategory = getString("aiCategory") ?: "",
            aiSecond = getString("aiSecond") ?: "",
            aiLanguage = getString("aiLanguage") ?: "",
            aiConfidence = (get("aiConfidence") as? Number)?.toDouble() ?: 0.0,
            // A missing field counts as a match.
            aiCaptionMatches = getBoolean("aiCaptionMatches") ?: true,
            // Daily view counts.
            viewsToday = dailyViews(this, 0),
            viewsYesterday = dailyViews(this, 1),
            boost = (get("boost") as? Map<*, *>)?.let { b ->
                fun str(k: String) = b[k]?.toString() ?: ""
                // Non-numeric or missing values become 0, which the callers below map to defaults
                // where needed.
                fun num(k: String) = (b[k] as? Number)?.toLong() ?: 0L
                fun list(k: String) = (b[k] as? List<*>)?.map { it.toString() } ?: emptyList()
                // Blank or zero values get defaults: status "active", category "None", ages 13 to
                // 65 and gender "all". A reel with no boost map gets null.
                ReelBoost(
                    status = str("status").ifBlank { "active" },
                    action = str("action"),
                    actionValue = str("actionValue"),
                    category = str("category").ifBlank { "None" },
                    countries = list("countries"),
                    ageMin = num("ageMin").toInt().takeIf { it > 0 } ?: 13,
                    ageMax = num("ageMax").toInt().takeIf { it > 0 } ?: 65,
                    gender = str("gender").ifBlank { "all" },
                    interests = list("interests"),
                    startMillis = num("startMillis"),
                    endMillis = num("endMillis"),
                    days = num("days").toInt(),
                    amount = (b["amount"] as? Number)?.toDouble() ?: 0.0,
                    currency = str("currency"),
                    paymentRef = str("paymentRef"),
                    rejectReason = str("rejectReason")
                )
            }
        )
    }

    // Moderation fields for a clip held by the word filter; empty when not held.
    private fun heldFields(hold: String?): Map<String, Any> = buildMap {
        // An empty map means nothing is merged, so unheld reels and comments carry no moderation
        // fields at all.
        if (hold != null) {
            put("modStatus", hold)
            put("modReason", "word_filter")
        }
    }

    // A clip under moderation stays visible to its own author but is hidden from everyone else.
    private fun isHeldForOthers(modStatus: String?, author: String): Boolean =
        (modStatus == "pending" || modStatus == "hidden" || modStatus == "removed") &&
            author.trim().lowercase().removePrefix("@") !=
            AccountScope.key

    /**
     * Clears any appeal first, then posts a title and body pair through Moderation.notice. The
     * text names the held item through what.
     */
    private fun heldNotice(what: String) {
        Moderation.noticeAppeal = null
        Moderation.notice.value = "Waiting for review" to
            "$what has words that our community rules don't allow, so " +
            "only you can see it for now. A moderator will check it soon."
    }
}

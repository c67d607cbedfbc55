package com.solnerix.app.data.session

import android.content.Context
import android.util.Log
import com.solnerix.app.util.VpsMediaUploader
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.tasks.await

/** How long a story stays up. */
private const val STORY_EXPIRY_MILLIS = 24L * 60 * 60 * 1000

/**
 * Stories feature backed by Firestore (collection "stories").
 * Each doc has: ownerUsername, videoUrl, createdAtMillis, viewedByUsernames (list of usernames).
 *
 * Rules:
 *  - Max 30 stories per user per 24-hour rolling window.
 *  - Stories expire automatically after 24 hours (filtered at read time).
 *  - Only the owner may edit, pin or delete a story.
 */
@Singleton
class StoryStore @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val mediaUploader: VpsMediaUploader,
    private val notificationStore: NotificationStore,
    private val userSession: UserSession
) {
    /**
     * Falls back to "everyone" when no registered user is signed in or the user has no story
     * audience set.
     */
    private fun myAudience(): String =
        (userSession.currentUser.value as? RegisteredUser)?.storyAudience ?: "everyone"

    /** True if the current user may see [owner]'s story, by its [audience] gate. */
    internal fun canSee(owner: String, audience: String?): Boolean {
        // With no registered user, only stories whose audience is "everyone" or unset are visible.
        val me = userSession.currentUser.value as? RegisteredUser ?: return audience == null || audience == "everyone"
        val o = owner.trim().lowercase()
        val self = me.username.trim().lowercase()
        // The owner check comes before the hide and block checks, so owners always see their own
        // stories whatever their audience setting.
        if (self == o) return true
        if (Moderation.isHidden(o) || Blocks.hides(o)) return false
        return when (audience) {
            "only_me"   -> false
            "followers" -> me.followingUsernames.any { it.trim().lowercase() == o }
            else        -> true   // "everyone" or missing
        }
    }

    private val db = FirebaseFirestore.getInstance()
    internal val storiesCollection = db.collection("stories")

    private val MAX_STORIES_PER_DAY = 30

    /**
     * Written inside suspend calls and read by callers on other threads, so writes must be visible
     * across threads.
     */
    @Volatile
    var lastError: Exception? = null
        private set

    /**
     * Listen to all non-expired stories for a given user, newest first.
     */
    fun listenToStoriesForUser(username: String): Flow<List<StoryItem>> = callbackFlow {
        val normalized = username.trim().lowercase()
        // callbackFlow fails if its block returns with the channel still open, so close() has to
        // come before the early return.
        if (normalized.isEmpty()) {
            trySend(emptyList())
            close()
            return@callbackFlow
        }

        val registration = storiesCollection
            .whereEqualTo("ownerUsername", normalized)
            .addSnapshotListener { snapshot, error ->
                if (error != null || snapshot == null) {
                    trySend(emptyList())
                    return@addSnapshotListener
                }
                val now = System.currentTimeMillis()
                // The cutoff is 86,400,000 ms (24 h) before now. A story created 23 h ago passes;
                // one created 25 h ago is dropped.
                val cutoff = now - (24 * 60 * 60 * 1000L)
                val items = snapshot.documents.mapNotNull { doc ->
                    val owner = doc.getString("ownerUsername") ?: return@mapNotNull null
                    if (!canSee(owner, doc.getString("audience"))) return@mapNotNull null
                    val videoUrl = doc.getString("videoUrl") ?: return@mapNotNull null
                    // A missing timestamp becomes 0, which is always older than the cutoff, so
                    // such documents never show in this feed.
                    val createdAt = doc.getLong("createdAtMillis") ?: 0L
                    val viewedBy = (doc.get("viewedByUsernames") as? List<*>)
                        ?.mapNotNull { it?.toString() } ?: emptyList()
                    StoryItem(
                        id = doc.id,
                        ownerUsername = owner,
                        videoUrl = videoUrl,
                        title = doc.getString("title") ?: "",
                        createdAtMillis = createdAt,
                        viewedByUsernames = viewedBy,
                        pinned = doc.getBoolean("pinned") == true,
                        mediaType = doc.getString("mediaType") ?: "video",
                        edit = doc.getString("edit")
                    )
                }.filter { item -> item.createdAtMillis > cutoff }
                    .sortedByDescending { it.createdAtMillis }
                trySend(items)
            }

        awaitClose { registration.remove() }
    }

    /**
     * Check if a user has reached the 30-story-per-24h limit.
     */
    suspend fun isAtStoryLimit(ownerUsername: String): Boolean {
        return try {
            val normalized = ownerUsername.trim().lowercase()
            val now = System.currentTimeMillis()
            val cutoff = now - (24 * 60 * 60 * 1000L)
            val snapshot = storiesCollection
                .whereEqualTo("ownerUsername", normalized)
                .whereGreaterThan("createdAtMillis", cutoff)
                .get()
                .await()
            // 30 or more stories inside the window counts as at the limit, so the 31st post is
            // refused.
            snapshot.size() >= MAX_STORIES_PER_DAY
        } catch (_: Exception) {
            // A failed count returns false, so a query error never blocks posting.
            false
        }
    }

    /**
     * Add a new story for the given user from an already-hosted video URL.
     * Enforces 30 stories/day limit.
     */
    suspend fun addStoryFromUrl(ownerUsername: String, videoUrl: String, title: String = ""): Boolean {
        return try {
            val normalized = ownerUsername.trim().lowercase()
            // The limit is checked before the write, so a refused post creates no document and
            // sends no notifications.
            if (isAtStoryLimit(normalized)) return false

            val doc = mapOf(
                "ownerUsername" to normalized,
                "videoUrl" to videoUrl,
                "title" to title.trim(),
                "createdAtMillis" to System.currentTimeMillis(),
                "viewedByUsernames" to emptyList<String>(),
                "audience" to myAudience()
            )
            storiesCollection.add(doc).await()
            runCatching { notifyFollowersOfStory(ownerUsername, videoUrl, title) }
            true
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Uploads a local video to the VPS, then posts it as a story.
     * Enforces 30 stories/day limit.
     */
    suspend fun addStory(ownerUsername: String, localVideoUri: String, title: String = ""): Boolean {
        android.util.Log.d("StoryStore", "addStory() called: owner=$ownerUsername uri=$localVideoUri title=$title")
        return try {
            val normalized = ownerUsername.trim().lowercase()
            if (isAtStoryLimit(normalized)) {
                android.util.Log.d("StoryStore", "Blocked: at 30-story limit")
                return false
            }
            // For example, owner "@Demo " becomes "story_demo_" followed by the current epoch
            // millis and ".mp4".
            val fileName = "story_${normalized.removePrefix("@")}_${System.currentTimeMillis()}.mp4"
            android.util.Log.d("StoryStore", "Uploading to VPS as $fileName ...")
            val videoUrl = mediaUploader.upload(appContext, localVideoUri, fileName)
            // A null URL means the upload failed. Nothing is written to Firestore in that case.
            if (videoUrl == null) {
                android.util.Log.e("StoryStore", "VPS upload returned null -- upload failed")
                return false
            }
            android.util.Log.d("StoryStore", "VPS upload succeeded: $videoUrl -- writing to Firestore...")

            val doc = mapOf(
                "ownerUsername" to normalized,
                "videoUrl" to videoUrl,
                "title" to title.trim(),
                "createdAtMillis" to System.currentTimeMillis(),
                "viewedByUsernames" to emptyList<String>(),
                "audience" to myAudience()
            )
            storiesCollection.add(doc).await()
            android.util.Log.d("StoryStore", "Firestore write succeeded -- story posted!")
            runCatching { notifyFollowersOfStory(ownerUsername, videoUrl, title) }
            true
        } catch (e: Exception) {
            android.util.Log.e("StoryStore", "addStory failed: ${e.message}", e)
            false
        }
    }

    /** Outcome of an edited story post. */
    enum class PostResult { OK, LIMIT, FAILED }

    /** Allocates a document id up front so a swipe-up link can reference this story. */
    fun newStoryId(): String = storiesCollection.document().id

    /**
     * Posts a pre-uploaded story that carries overlays ([edit] JSON, mention usernames,
     * photo vs video). The media is uploaded upstream — this saves the URL
     * and metadata, then notifies followers and each @mentioned user. Reuses the same
     * 24-hour / audience rules as [addStory]. Pass [storyId] (from [newStoryId]) to give
     * the story a stable id other items can deep-link to.
     */
    suspend fun addEditedStory(
        ownerUsername: String,
        mediaUrl: String,
        mediaType: String,
        edit: String?,
        title: String,
        mentions: List<String>,
        storyId: String? = null,
        retrying: Boolean = false
    ): PostResult {
        // Cleared first so that after an OK or LIMIT result a caller never reads an error left by
        // an earlier call.
        lastError = null
        val normalized = ownerUsername.trim().lowercase()
        try {
            // Retry-guard: if a previous attempt already wrote this id (a partial failure
            // after the write), don't write it again — just resume the fan-out below.
            val alreadyPosted = retrying && storyId != null &&
                storiesCollection.document(storyId).get().await().exists()
            // When resuming, the limit check and the write are both skipped. A story that is
            // already posted is not counted against itself.
            if (!alreadyPosted) {
                if (isAtStoryLimit(normalized)) return PostResult.LIMIT
                val doc = hashMapOf<String, Any>(
                    "ownerUsername" to normalized,
                    "videoUrl" to mediaUrl,
                    "mediaType" to mediaType,
                    "title" to title.trim(),
                    "createdAtMillis" to System.currentTimeMillis(),
                    "viewedByUsernames" to emptyList<String>(),
                    "audience" to myAudience()
                )
                // "edit" is stored only when it has content, and at most 20 mentions are kept.
                if (!edit.isNullOrBlank()) doc["edit"] = edit
                if (mentions.isNotEmpty()) doc["mentions"] = mentions.take(20)
                // With a preallocated id, set() writes to that exact document so deep links made
                // from newStoryId() resolve. Otherwise add() generates a new id.
                if (storyId != null) storiesCollection.document(storyId).set(doc).await()
                else storiesCollection.add(doc).await()
            }
        } catch (e: Exception) {
            Log.e("StoryStore", "addEditedStory failed: ${e.message}", e)
            lastError = e
            return PostResult.FAILED
        }
        // Fan-out is best-effort — the story is already posted, so a notification failure
        // must not turn a successful post into a failed one.
        runCatching { notifyFollowersOfStory(ownerUsername, mediaUrl, title) }
        // Each mentioned user not already tagged in the title gets a notification.
        val tagged = mentionsIn(title)
        // Skips the poster and any handle already tagged in the title, because the title also goes
        // to sendMentions inside notifyFollowersOfStory. At most 20 are notified.
        mentions.filter { it != normalized && it !in tagged }.take(20).forEach { handle ->
            runCatching {
                notificationStore.send(handle, "mention_reel", ownerUsername,
                    "mentioned you in their story", normalized, mediaUrl)
            }
        }
        // Fan-out failures are swallowed above, so after a successful write the result is always
        // OK.
        return PostResult.OK
    }

    /**
     * Listen to stories for MULTIPLE users at once (used in the stories tray).
     * Returns a map of username -> list of their active stories (oldest first).
     */
    fun listenToStoriesForUsers(usernames: List<String>): Flow<Map<String, List<StoryItem>>> {
        // Names are normalized and de-duplicated before chunking. This way each owner falls in
        // exactly one chunk, and merging the chunk maps never overwrites a key.
        val normalized = usernames.map { it.trim().lowercase() }.filter { it.isNotEmpty() }.distinct()
        if (normalized.isEmpty()) return flowOf(emptyMap())

        // Firestore whereIn supports max 30 values per query, so listen per chunk and merge
        val chunkFlows = normalized.chunked(30).map { listenToStoriesChunk(it) }
        // combine waits until every chunk has emitted once. For 65 users that is three listeners
        // (30, 30, 5) merged into one map.
        return combine(chunkFlows) { parts ->
            parts.fold(emptyMap<String, List<StoryItem>>()) { acc, part -> acc + part }
        }
    }

    private fun listenToStoriesChunk(normalized: List<String>): Flow<Map<String, List<StoryItem>>> = callbackFlow {
        val registration = storiesCollection
            .whereIn("ownerUsername", normalized)
            .addSnapshotListener { snapshot, error ->
                if (error != null || snapshot == null) {
                    android.util.Log.e("StoryStore", "listenToStoriesForUsers error: ${error?.message}", error)
                    trySend(emptyMap())
                    return@addSnapshotListener
                }
                val now = System.currentTimeMillis()
                val cutoff = now - (24 * 60 * 60 * 1000L)
                val items = snapshot.documents.mapNotNull { doc ->
                    val owner = doc.getString("ownerUsername") ?: return@mapNotNull null
                    if (!canSee(owner, doc.getString("audience"))) return@mapNotNull null
                    val videoUrl = doc.getString("videoUrl") ?: return@mapNotNull null
                    val createdAt = doc.getLong("createdAtMillis") ?: 0L
                    val viewedBy = (doc.get("viewedByUsernames") as? List<*>)
                        ?.map { it.toString() } ?: emptyList()
                    StoryItem(
                        id = doc.id,
                        ownerUsername = owner,
                        videoUrl = videoUrl,
                        title = doc.getString("title") ?: "",
                        createdAtMillis = createdAt,
                        viewedByUsernames = viewedBy,
                        pinned = doc.getBoolean("pinned") == true,
                        mediaType = doc.getString("mediaType") ?: "video",
                        edit = doc.getString("edit")
                    )
                }.filter { it.createdAtMillis > cutoff }
                // Each owner's list is oldest first, the reverse of the newest-first order in
                // listenToStoriesForUser.
                trySend(items.groupBy { it.ownerUsername }.mapValues { (_, v) -> v.sortedBy { it.createdAtMillis } })
            }

        awaitClose { registration.remove() }
    }

    /**
     * Mark a story as viewed by a viewer.
     * Adds viewerUsername to the viewedByUsernames array.
     * Also sends a "story viewed" notification to the story owner.
     */
    suspend fun markStoryViewed(storyId: String, viewerUsername: String) {
        if (storyId.isBlank() || viewerUsername.isBlank()) return
        val normalizedViewer = viewerUsername.trim().lowercase()
        try {
            val docRef = storiesCollection.document(storyId)
            val doc = docRef.get().await()
            val viewedBy = (doc.get("viewedByUsernames") as? List<*>)?.map { it.toString() } ?: emptyList()
            // A repeat view skips both the array write and the owner notification.
            if (viewedBy.any { it == normalizedViewer }) return // already viewed

            // arrayUnion adds the viewer only if absent, so a concurrent view from the same user
            // still leaves one entry.
            docRef.update("viewedByUsernames", FieldValue.arrayUnion(normalizedViewer)).await()

            // Notify the story owner that this user viewed their story
            val storyOwner = doc.getString("ownerUsername")
            if (storyOwner != null) {
                notificationStore.send(storyOwner, "story_view", normalizedViewer, "viewed your story", storyId,
                    doc.getString("videoUrl"))
            }
        } catch (_: Exception) {
            // silently fail -- not critical
        }
    }

    /**
     * Listen to a user's stories that are still pinned (exempt from the 24h expiry).
     */
    fun listenToPinnedStoriesForUser(username: String): Flow<List<StoryItem>> = callbackFlow {
        val normalized = username.trim().lowercase()
        if (normalized.isEmpty()) { trySend(emptyList()); close(); return@callbackFlow }

        val registration = storiesCollection.whereEqualTo("ownerUsername", normalized)
            .addSnapshotListener { snapshot, error ->
                if (error != null || snapshot == null) { trySend(emptyList()); return@addSnapshotListener }
                trySend(snapshot.documents.mapNotNull { doc ->
                    if (doc.getBoolean("pinned") != true) return@mapNotNull null
                    StoryItem(
                        id = doc.id,
                        ownerUsername = doc.getString("ownerUsername") ?: return@mapNotNull null,
                        videoUrl = doc.getString("videoUrl") ?: return@mapNotNull null,
                        title = doc.getString("title") ?: "",
                        createdAtMillis = doc.getLong("createdAtMillis") ?: 0L,
                        viewedByUsernames = (doc.get("viewedByUsernames") as? List<*>)
                            ?.mapNotNull { it?.toString() } ?: emptyList(),
                        pinned = true,
                        mediaType = doc.getString("mediaType") ?: "video",
                        edit = doc.getString("edit")
                    )
                }.sortedByDescending { it.createdAtMillis })
            }
        awaitClose { registration.remove() }
    }

    /** Pin or unpin a story (a pinned story never expires). Only the owner may change it. */
    suspend fun setPinned(storyId: String, ownerUsername: String, pinned: Boolean) =
        ownStory(storyId, ownerUsername) {
            // Pinning or unpinning also resets createdAtMillis to now, so an unpinned story gets a
            // fresh 24-hour window in the expiring feeds.
            it.update(mapOf("pinned" to pinned, "createdAtMillis" to System.currentTimeMillis())).await()
        }

    /** Edit a story's title. Only the owner may edit it. */
    suspend fun updateTitle(storyId: String, ownerUsername: String, title: String) =
        ownStory(storyId, ownerUsername) {
            it.update(mapOf("title" to title.trim())).await()
        }

    /**
     * Shared guard: verifies [ownerUsername] owns [storyId], then applies [change].
     * Fails silently if the story is missing or owned by someone else.
     */
    private suspend fun ownStory(
        storyId: String,
        ownerUsername: String,
        change: suspend (DocumentReference) -> Unit
    ): Boolean {
        if (storyId.isBlank()) return false
        return try {
            val ref = storiesCollection.document(storyId)
            val doc = ref.get().await()
            // Stored owners are lowercase and trimmed, so the caller's name is normalized the same
            // way. A missing document yields null and is refused.
            if (doc.getString("ownerUsername") != ownerUsername.trim().lowercase()) return false
            change(ref)
            true
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Delete a story. Only the owner can delete.
     */
    suspend fun deleteStory(storyId: String, ownerUsername: String): Boolean {
        if (storyId.isBlank()) return false
        return try {
            val docRef = storiesCollection.document(storyId)
            val doc = docRef.get().await()
            val storyOwner = doc.getString("ownerUsername")
            // A missing document has no owner, so it fails this check and nothing is deleted.
            if (storyOwner != ownerUsername.trim().lowercase()) return false
            docRef.delete().await()
            true
        } catch (_: Exception) {
            false
        }
    }

    // ── Private helpers ──

    private suspend fun notifyFollowersOfStory(ownerUsername: String, videoUrl: String, title: String) {
        // Titles longer than 60 characters are cut at 60 in the notification text, so a
        // 100-character title shows only its first 60.
        val msg = if (title.isBlank()) "added a new story" else "added a new story: ${title.trim().take(60)}"
        val owner = ownerUsername.trim().lowercase()
        // Uses the raw owner name as the sender and the normalized one as the reference, matching
        // what addEditedStory passes.
        notificationStore.sendToFollowers(ownerUsername, "new_story", msg, owner, videoUrl)
        // @mention notifications for any usernames tagged in the story title.
        notificationStore.sendMentions(title, "mention_reel", ownerUsername,
            "mentioned you in their story", owner, videoUrl)
    }
}

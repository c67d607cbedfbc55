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

@Singleton
class ReelStore @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val mediaUploader: VpsMediaUploader,
    private val notificationStore: NotificationStore,
    private val userSession: UserSession
) {
    private val db = FirebaseFirestore.getInstance()
    private val reelsCollection = db.collection("reels")
    private val snapshotThread = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "reel-snapshots").apply { isDaemon = true }
    }

    /**
     * Volatile so a value written during publishing is visible to readers on other threads.
     */
    @Volatile
    var lastPublishError: Exception? = null
        private set

    // Keeps only reels the current user may see, dropping those hidden by
    // moderation or owned by blocked accounts.
    private fun List<ReelItem>.visible(): List<ReelItem> {
        // With no signed-in user, the visibility check gets an empty username and an empty
        // following list.
        val me = userSession.currentUser.value
        return filter {
            it.visibleTo(me?.username.orEmpty(), me?.followingUsernames ?: emptyList()) &&
                !Moderation.isHidden(it.ownerUsername) &&
                !Blocks.hides(it.ownerUsername)
        }
    }

    /**
     * Firestore makes this id locally without a write, so an id can be chosen before createReel
     * stores the document.
     */
    fun newReelId(): String = reelsCollection.document().id

    suspend fun createReel(
        ownerUsername: String,
        ownerName: String,
        ownerPhotoUri: String,
        videoUrl: String,
        options: ReelUploadOptions,
        reelId: String = newReelId()
    ): String? {
        // Cleared first so an error from an earlier attempt isn't reported after this publish
        // succeeds.
        lastPublishError = null
        // Trimmed and lowercased so it matches names cleaned by cleanUsernames, which lets the
        // owner be dropped from their own tags and invites.
        val ownerTag = ownerUsername.trim().lowercase()
        val tagged = cleanUsernames(ownerTag, options.taggedUsernames)
        val collabInvites = cleanUsernames(ownerTag, options.collaborators)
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
                    // Snapshot the author's privacy at publish time.
                    "ownerPrivate" to (userSession.currentUser.value?.privateAccount == true),
                    "category" to options.category,
                    "language" to options.language,
                    "region" to ViewerRegion.code
                )
            ).await()
        } catch (exception: Exception) {
            // A null return means the write failed; the cause stays readable here until the next
            // createReel call.
            lastPublishError = exception
            return null
        }
        // Reels held by the word filter are saved but send no tag, invite, mention or follower
        // notifications until released.
        if (hold != null) { heldNotice("Your reel"); return reference.id }
        val isPrivate = options.visibility == "private"
        // Notification failures are swallowed here: the reel is already stored, so its id is still
        // returned even if some notifications were not sent.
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
            // Private reels still notify tagged users and invitees, but send no mention or
            // follower notifications.
            if (!isPrivate) {
                notificationStore.sendMentions(
                    options.caption,
                    "mention_reel",
                    ownerTag,
                    "mentioned you in a reel: ${options.caption.take(80)}",
                    reference.id,
                    videoUrl,
                    (tagged + collabInvites).mapTo(mutableSetOf()) { "@$it" }
                )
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

    private fun cleanUsernames(ownerUsername: String, usernames: List<String>): List<String> {
        return usernames
            .map { it.trim().lowercase().removePrefix("@") }
            .filter { it.isNotBlank() && it != ownerUsername }
            .distinct()
    }

}

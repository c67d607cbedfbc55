/*
 * Publishes a story from a picked photo or video and reports its progress through the shared
 * StoryUpload fields. publish starts run, which resets that state and launches send on a
 * main-thread scope. send checks the network and sign-in, uploads a local music track (cut to a
 * one-minute clip when possible), uploads the media, then saves the story with up to three
 * attempts. The Job object keeps the uploaded URLs, the story id and the save flag across retries,
 * so a retry skips steps that already finished. On failure, run sets a message, a short detail and
 * retry actions that call run again with the same Job.
 */
package com.solnerix.app.data.story

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import com.solnerix.app.data.firebase.AuthRestore
import com.solnerix.app.data.session.AccountSettingsRepository
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.data.session.StoryStore
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.i18n.Lang
import com.solnerix.app.util.VpsMediaUploader
import com.google.firebase.firestore.FirebaseFirestoreException
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Publishes a story: uploads its music and media, then saves it, retrying
 * transient failures and recording a short description of what failed.
 */
@Singleton
class StoryPublisher @Inject constructor(
    @ApplicationContext private val context: Context,
    private val storyStore: StoryStore,
    private val uploader: VpsMediaUploader,
    private val userSession: UserSession,
    private val accountSettings: AccountSettingsRepository,
) {
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope for later publishes, and the
     * Main dispatcher means StoryUpload fields are written from the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * mediaUrl, storyId and musicUrl stay null until their step succeeds, and send tests them to
     * skip finished work. edit is a var because its music is replaced by the uploaded URL or
     * removed.
     */
    private class Job(
        val media: Uri,
        val isImage: Boolean,
        var edit: StoryEdit,
        val caption: String,
        var mediaUrl: String? = null,
        var storyId: String? = null,
        var musicUrl: String? = null,
        var saveTried: Boolean = false,
        // Short description of the last failure.
        var detail: String? = null,
    )

    fun publish(media: Uri, isImage: Boolean, edit: StoryEdit, caption: String) {
        // A call made while StoryUpload.busy is true is dropped without any feedback.
        if (StoryUpload.busy) return
        run(Job(media, isImage, edit, caption))
    }

    // Resets the upload sheet state, then launches the upload.
    private fun run(job: Job) {
        // Without a RegisteredUser, nothing is launched and the shared state is left as it was.
        val me = userSession.currentUser.value as? RegisteredUser ?: return
        StoryUpload.phase = StoryUpload.Phase.Uploading
        StoryUpload.progress = 0f
        StoryUpload.step = Lang.tr("Sharing your story…")
        StoryUpload.message = null
        StoryUpload.detail = null
        StoryUpload.canDropMusic = false
        StoryUpload.retryAction = null
        StoryUpload.withoutMusicAction = null
        // Offline, Login and Limit failures set no detail, so this keeps an earlier failure's
        // detail from showing again.
        job.detail = null
        scope.launch {
            // The outcome goes to the shared state: done, or failed with a way to try again.
            val fail = send(me.username, job)
            if (fail == null) {
                StoryUpload.progress = 1f
                StoryUpload.phase = StoryUpload.Phase.Done
                return@launch
            }
            StoryUpload.message = Lang.tr(when (fail) {
                Fail.Offline -> "You're offline. Connect to the internet and try again."
                Fail.Login -> "Please log in again to share your story."
                Fail.Limit -> "You've reached the story limit for now."
                Fail.Music -> "Couldn't upload your music."
                Fail.Media -> "Couldn't upload your story."
                Fail.Save -> "Couldn't save your story."
            })
            StoryUpload.detail = job.detail
            StoryUpload.canDropMusic = fail == Fail.Music
            // Retrying reuses the same Job, so uploads that already succeeded and the story id
            // carry over.
            StoryUpload.retryAction = { run(job) }
            // Setting music to null makes send skip the music branch on the next run.
            if (fail == Fail.Music) StoryUpload.withoutMusicAction = { job.edit = job.edit.copy(music = null); run(job) }
            StoryUpload.phase = StoryUpload.Phase.Failed
        }
    }

    private enum class Fail { Offline, Login, Limit, Music, Media, Save }

    /**
     * Returns null on success, or the first step that failed.
     */
    private suspend fun send(owner: String, job: Job): Fail? {
        // No network: fail early without trying.
        if (!online()) return Fail.Offline
        // Restore the sign-in before any upload.
        if (accountSettings.ensureSignedIn() == AuthRestore.NEEDS_LOGIN)
            return Fail.Login
        val now = System.currentTimeMillis()
        // For example, " @Ana " becomes "ana". It is used only for upload names; the save uses the
        // raw owner.
        var safeOwner = owner.trim().lowercase().removePrefix("@")

        // Local music is uploaded first; the story isn't posted without it.
        val sound = job.edit.music
        // Only content: or file: sources are uploaded; any other src is saved as it stands. A
        // musicUrl from an earlier run skips this block.
        if (sound != null && (sound.src.startsWith("content:")
                || sound.src.startsWith("file:")) && job.musicUrl == null
        ) {
            StoryUpload.step = Lang.tr("Preparing your music…")
            // Cut a one-minute clip starting at the chosen point.
            val clip = StoryAudioClip.make(
                context,
                Uri.parse(sound.src),
                (sound.start * 1000).toLong(),
                60_000L,
            )
            StoryUpload.step = Lang.tr("Uploading your music…")
            val url = if (clip != null) {
                try {
                    twice {
                        uploader.uploadMusicFile(clip, safeOwner, now)
                    }
                } finally {
                    // The temporary clip is deleted whether the upload returns or throws.
                    clip.delete()
                }
            } else {
                // No clip could be made: upload the original track instead.
                twice {
                    uploader.fetchMusicUrl(
                        sound,
                        safeOwner,
                        now,
                    )
                }
            }
            // When the uploader has no lastError, the detail reads "Music · upload".
            if (url == null) { job.detail = "Music · ${uploader.lastError ?: "upload"}"; return Fail.Music }
            job.musicUrl = url
            // The clip already starts at the chosen point, so its start resets to zero.
            job.edit = job.edit.copy(
                music = sound.copy(
                    src = url, start = if (clip != null) 0f else sound.start
                )
            )
        }

        if (job.mediaUrl == null) {
            // Photos are passed to the uploader as the original Uri, with no local preparation.
            val url = if (job.isImage) {
                StoryUpload.step = Lang.tr("Uploading your photo…")
                twice { uploader.uploadPhoto(context, job.media, safeOwner, now) }
            } else {
                // Videos are prepared into a local file before upload.
                StoryUpload.step = Lang.tr("Preparing your video…")
                val prepared = StoryVideo.prepare(
                    context,
                    job.media,
                    "${safeOwner}_$now.mp4",
                ) { StoryUpload.progress = it }
                if (prepared == null) {
                    job.detail = "Video · can't read the file"
                    return Fail.Media
                }
                StoryUpload.progress = 0f
                StoryUpload.step = Lang.tr("Uploading your video…")
                try {
                    twice {
                        uploader.uploadVideoFile(prepared, safeOwner, now)
                    }
                } finally {
                    // The prepared file is removed after the upload, even if it throws.
                    prepared.delete()
                }
            }
            // This run is Kotlin's scope function, not the class method, and its return exits
            // send.
            url ?: run {
                job.detail = "Upload · ${uploader.lastError ?: "failed"}"
                return Fail.Media
            }
            job.mediaUrl = url
        }

        // The story id is made once, so a retry re-sends the same story instead
        // of writing a second one.
        StoryUpload.step = Lang.tr("Saving your story…")
        StoryUpload.progress = 0f
        // The id is created only on the first save, then reused by every later attempt and retry.
        val number = job.storyId ?: storyStore.newStoryId().also { job.storyId = it }
        repeat(3) { attempt ->
            // Check the sign-in again before each save attempt.
            when (accountSettings.ensureSignedIn()) {
                AuthRestore.NEEDS_LOGIN -> return Fail.Login
                // An OFFLINE restore fails only if online() also finds no network; otherwise the
                // save is tried anyway.
                AuthRestore.OFFLINE -> if (!online()) return Fail.Offline
                else -> Unit
            }
            val edit = job.edit
            // Each attempt is limited to 30 seconds, and a timeout gives null.
            val saved = withTimeoutOrNull(30_000L) {
                storyStore.addEditedStory(
                    owner,
                    job.mediaUrl.orEmpty(),
                    if (job.isImage) "image" else "video",
                    edit.toJson(),
                    job.caption,
                    edit.mentions,
                    number,
                    job.saveTried,
                )
            }
            // Only the very first attempt for this Job passes false; every later attempt,
            // including those after retryAction, passes true.
            job.saveTried = true
            when (saved) {
                StoryStore.PostResult.OK -> return null
                StoryStore.PostResult.LIMIT -> return Fail.Limit
                null -> {
                    job.detail = "Save · timeout"
                }

                // Report the Firestore error code, or else the error type.
                StoryStore.PostResult.FAILED -> {
                    val cause = storyStore.lastError
                    val code = (cause as? FirebaseFirestoreException)?.code?.name
                    job.detail = "Save · ${code ?: cause?.javaClass?.simpleName ?: "error"}"
                }
            }
            // Waits 1.5 s after the first attempt and 3 s after the second, with no wait after the
            // third.
            if (attempt < 2) delay(1_500L * (attempt + 1))
        }
        // Reached only after three attempts ended in timeout or FAILED.
        return Fail.Save
    }

    /**
     * Runs [up]; on a miss, waits and retries once if still online.
     */
    private suspend fun twice(up: suspend () -> String?): String? {
        // A non-null first result returns at once.
        up()?.let { return it }
        delay(1_500L)
        // If the network is gone after the wait, the second try is skipped.
        if (!online()) return null
        return up()
    }

    /**
     * Whether the active network has internet capability; assumes online when
     * this can't be determined.
     */
    private fun online(): Boolean {
        return try {
            val cm = context.getSystemService(
                ConnectivityManager::class.java
            ) ?: return true
            // A null activeNetwork yields null capabilities, which counts as offline.
            val active = cm.getNetworkCapabilities(cm.activeNetwork)
            active != null && active.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_INTERNET
            )
        } catch (_: Throwable) {
            true
        }
    }

    /**
     * For example, "audio/mpeg" or a name ending in ".MP3" gives mp3, "audio/aac" gives aac, and
     * an unknown or unreadable type gives m4a.
     */
    private fun audioExtension(uri: Uri): String {
        val type = try {
            context.contentResolver.getType(uri)
        } catch (_: Throwable) {
            null
        }.orEmpty()
        return when {
            "mpeg" in type || uri.toString().endsWith(
                ".mp3",
                true,
            ) -> "mp3"

            "aac" in type -> "aac"
            else -> "m4a"
        }
    }
}

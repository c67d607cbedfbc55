/*
 * Runs one reel upload from start to finish. It copies the picked video into a cache file, decides
 * whether to re-encode it, uploads the chosen file, creates the reel record and, if asked, shares
 * it to status. Progress reaches the UI as ReelUploadState values written to manager.state. Each
 * failure calls manager.fail and then returns. The copy and the optimised output are kept in
 * locals so the finally block can delete both, whichever way the function exits.
 */
package com.solnerix.app.data.session

import android.net.Uri
import com.solnerix.app.data.firebase.AuthRestore
import com.solnerix.app.domain.model.ReelUploadOptions
import java.io.File
import java.util.Locale
import kotlin.ranges.LongRange
import kotlin.ranges.coerceAtLeast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun startReelUpload(
    manager: ReelUploadManager,
    user: RegisteredUser,
    info: ReelUploadManager.VideoInfo,
    clip: LongRange?,
    options: ReelUploadOptions,
    uri: Uri,
) {
    var temp: File? = null
    var optimized: File? = null
    try {
        val stamp = System.currentTimeMillis()
        // A username of " @Name " becomes "name", so the storage key reads
        // "reel_name_<stamp>.mp4".
        val handle = user.username.trim().lowercase(Locale.ROOT).removePrefix("@")
        val keyName = "reel_${handle}_$stamp.mp4"

        val source = withContext(Dispatchers.IO) { manager.copySource(uri, stamp) }
        // This is stored before the null check so that finally always sees whatever copy exists.
        temp = source
        if (source == null) {
            manager.fail("Couldn't read this video.")
            return
        }

        // Read the real codecs once.
        val codecs = withContext(Dispatchers.IO) { manager.readCodecs(source) }

        val biggestSide = maxOf(info.width, info.height)
        // A 1920x1080 source has a biggest side of 1920, which is over 1280, so it fails the size
        // budget whatever its bitrate.
        val fitsSize = biggestSide <= 1280 &&
            info.bitrate <= 4_000_000

        // Any clip forces conversion, because trimming only happens inside transcode.
        val needsTrim = clip != null

        // A reel uploads untouched when it needs no trim, already plays
        // everywhere and either high quality is asked for or it fits the
        // size budget.
        val convert = if (needsTrim) true
            else !(manager.playsEverywhere(codecs, info) && (options.highQuality || fitsSize))

        var uploadFile = source
        if (convert) {
            manager.state.value = ReelUploadState("Optimising video", progress = 0.05f)
            val out = File(manager.context.cacheDir, "opt_$stamp.mp4")
            optimized = out

            // This is the shorter side, used as the target size. A 1920x1080 source aims at 1080
            // in high quality and 720 otherwise. A 640x360 source stays at 360 either way, so it
            // is never upscaled.
            val long = minOf(info.width, info.height).coerceAtLeast(1)
            val firstLong = if (options.highQuality) minOf(1080, long) else minOf(720, long)
            val hdr = codecs?.hdr == true

            // Encoding attempts, tried in order until one succeeds.
            val ladder = buildList {
                add(
                    ReelUploadManager.Attempt(
                        side = firstLong,
                        bitRate = if (options.highQuality) 6_000_000 else 3_000_000,
                        tone = if (hdr) 2 else 0,
                    )
                )
                // An SDR high-quality 1080 source gets [1080 at 6 Mbps, 720 at 2.5 Mbps]. An SDR
                // high-quality 360 source gets one attempt only. HDR sources always get two more
                // 720 retries, with tone 1 and then tone 3.
                if (hdr) {
                    add(ReelUploadManager.Attempt(minOf(720, long), 3_000_000, 1))
                    add(ReelUploadManager.Attempt(minOf(720, long), 3_000_000, 3))
                } else if (firstLong > 720 || !options.highQuality) {
                    add(ReelUploadManager.Attempt(minOf(720, long), 2_500_000, 0))
                }
            }
            val sourceFps = codecs?.fps ?: 0f
            // The ladder size and each attempt's index are passed to mapTranscode.
            val mediumAt = ladder.size

            var produced = false
            for ((index, plan) in ladder.withIndex()) {
                // Each pass starts from a clean output file.
                out.delete()
                // capFps is true only above 31 fps. An unknown fps reads as 0 and never caps.
                val ok = manager.transcode(
                    source = source,
                    dest = out,
                    srcW = info.width,
                    srcH = info.height,
                    plan = plan,
                    clip = clip,
                    capFps = sourceFps > 31,
                    onFraction = { f -> manager.mapTranscode(index, mediumAt, f) },
                )
                // A reported success that leaves an empty file still moves on to the next attempt.
                if (ok && out.length() > 0) {
                    produced = true
                    break
                }
            }

            if (produced) {
                uploadFile = out
            } else if (needsTrim) {
                // A trimmed reel can't fall back to the untouched original.
                manager.fail("Couldn't cut this video on this phone. Post it without trimming.")
                return
            }
            // In every other case the untouched original is what uploads.
        }

        // With conversion, progress runs 0.4 + 0.5 × fraction, so a half-done upload shows 0.65.
        // An untouched file starts at 0.05 instead.
        val afterTranscode = if (convert) 0.4f else 0.05f
        manager.state.value = ReelUploadState("Uploading", progress = afterTranscode)
        val downloadUrl = manager.uploader.uploadFile(uploadFile, keyName) { fraction ->
            manager.state.value = ReelUploadState(
                "Uploading",
                progress = afterTranscode + (0.9f - afterTranscode) * fraction,
            )
        }
        if (downloadUrl == null) {
            manager.fail("Upload failed. Check your internet and try again.")
            return
        }

        manager.state.value = ReelUploadState("Publishing", progress = 0.95f)
        // The id is made once, so every retry tries to create the same reel.
        val reelId = manager.reelStore.newReelId()
        var posted = false
        for (attempt in 1..3) {
            // Sign-in is checked again before each attempt. NEEDS_LOGIN stops at once, with no
            // retry.
            val state = manager.accountSettings.ensureSignedIn()
            if (state == AuthRestore.NEEDS_LOGIN) {
                manager.fail("Please log in again, then post your reel.")
                return
            }
            val id = withContext(Dispatchers.IO) {
                val caption = manager.smartReelTitle(user, options, downloadUrl)
                manager.reelStore.createReel(
                    reelId = reelId,
                    owner = user,
                    videoUrl = downloadUrl,
                    title = caption,
                    description = options.caption,
                    audio = options.audioMode,
                    urdu = options.urduOriginal,
                    translation = options.autoTranslate,
                    postRole = options.postRole,
                    authorLabel = options.authorLabel,
                )
            }
            if (id != null) {
                posted = true
                break
            }
            // The waits are 1.5 s after the first failure and 3 s after the second. There is no
            // wait after the third.
            if (attempt < 3) delay(1500L * attempt)
        }
        if (!posted) {
            manager.fail(manager.publishProblem(manager.reelStore.lastPublishError))
            return
        }

        if (options.alsoShareToStatus) {
            withContext(Dispatchers.IO) { manager.shareToStatus(user, downloadUrl) }
        }

        manager.state.value = ReelUploadState("Posted", progress = 1f, done = true)
        delay(2500)
        // The state is cleared only if it is still a done state, so a state written during the
        // delay stays.
        if (manager.state.value?.done == true) manager.state.value = null
    } finally {
        // NonCancellable lets the cleanup run even when the upload coroutine is cancelled.
        withContext(NonCancellable + Dispatchers.IO) { manager.deleteTempFiles(temp, optimized) }
    }
}

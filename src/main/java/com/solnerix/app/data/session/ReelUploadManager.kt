/*
 * Takes a picked video Uri, checks it, and publishes it as a reel from a coroutine that outlives
 * the caller, mirroring progress into the Compose [state]. [start] reads display size and duration
 * with [inspect], rejects bad lengths, then copies the file into the cache. [codecs] and
 * [playsEverywhere] decide whether that copy is uploaded as is or first re-encoded by [transcode]
 * with Media3. The result then goes to reelStore.uploadNow. Progress runs 0.02 while preparing,
 * 0.05 to 0.30 while transcoding, then whatever fractions the store reports, and both cache files
 * are deleted in finally blocks whatever the outcome.
 */
package com.solnerix.app.data.session

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.media3.common.Effect
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.audio.AudioProcessor
import androidx.media3.effect.FrameDropEffect
import androidx.media3.effect.Presentation
import androidx.media3.transformer.Composition
import androidx.media3.transformer.DefaultEncoderFactory
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.EditedMediaItemSequence
import androidx.media3.transformer.Effects
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.ProgressHolder
import androidx.media3.transformer.Transformer
import androidx.media3.transformer.VideoEncoderSettings
import com.solnerix.app.domain.model.ReelUploadOptions
import com.solnerix.app.util.VpsMediaUploader
import com.google.firebase.firestore.FirebaseFirestoreException
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Uploads a reel in the background and exposes its progress through [state].
 *
 * The job runs in this manager's own coroutine scope, so it keeps going after
 * the screen that started it is closed.
 */
@Singleton
class ReelUploadManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val uploader: VpsMediaUploader,
    internal val reelStore: ReelStore,
    internal val storyStore: StoryStore,
    private val userSession: UserSession,
    private val accountSettings: AccountSettingsRepository
) {
    /**
     * SupervisorJob keeps one failed child from cancelling the scope, so later uploads can still
     * launch. The Main dispatcher means state writes from the job and the progress poller happen
     * on the main thread.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * The most recent upload launched by [start]. It is only read through [isBusy].
     */
    private var job: Job? = null

    /** Null while idle. */
    val state = mutableStateOf<ReelUploadState?>(null)

    /**
     * True only while the job runs. Once it ends, a failed upload still shows its error in
     * [state], but a new [start] is allowed.
     */
    val isBusy: Boolean get() = job?.isActive == true

    /**
     * Any exception, such as an unreadable Uri, yields null. Metadata keys that are missing or not
     * numeric become 0. Example: a clip stored as 1920x1080 with rotation 90 is reported as
     * 1080x1920.
     */
    fun inspect(uri: Uri): VideoInfo? = try {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(context, uri)
            val rotation = retriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                ?.toIntOrNull() ?: 0
            var width = retriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                ?.toIntOrNull() ?: 0
            var height = retriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                ?.toIntOrNull() ?: 0
            // Report the orientation the video is actually shown at.
            if (rotation == 90 || rotation == 270) width = height.also { height = width }
            // Falls back to -1 when no descriptor can be opened. AssetFileDescriptor.length can
            // also report -1 when the length is unknown.
            val size = context.contentResolver.openAssetFileDescriptor(uri, "r")
                ?.use { it.length } ?: -1L
            VideoInfo(
                durationMs = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    ?.toLongOrNull() ?: 0,
                width = width,
                height = height,
                bitrate = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)
                    ?.toIntOrNull() ?: 0,
                sizeBytes = size
            )
        } finally {
            // Released in finally so the retriever is freed even when extraction throws. The outer
            // catch then turns that exception into null.
            retriever.release()
        }
    } catch (_: Exception) {
        null
    }

    /**
     * Reads the codecs of the first video and audio track, or null when the file
     * has no video track or can't be read.
     */
    internal fun codecs(file: File): Codecs? {
        // Only the first video track and the first audio track are kept. Later tracks of the same
        // kind are ignored.
        val extractor = android.media.MediaExtractor()
        return try {
            extractor.setDataSource(file.absolutePath)
            var video: android.media.MediaFormat? = null
            var audio: android.media.MediaFormat? = null
            repeat(extractor.trackCount) { index ->
                val format = extractor.getTrackFormat(index)
                val mime = format.getString(android.media.MediaFormat.KEY_MIME).orEmpty()
                when {
                    mime.startsWith("video/") && video == null -> video = format
                    mime.startsWith("audio/") && audio == null -> audio = format
                }
            }
            // This early return still runs the finally block, so the extractor is released.
            val v = video ?: return null
            val videoMime = v.getString(android.media.MediaFormat.KEY_MIME).orEmpty()
            // A missing transfer key counts as SDR unless the MIME type is Dolby Vision.
            val transfer = if (v.containsKey(android.media.MediaFormat.KEY_COLOR_TRANSFER)) {
                v.getInteger(android.media.MediaFormat.KEY_COLOR_TRANSFER)
            } else 0
            // HLG, PQ (ST 2084) and Dolby Vision all count as HDR.
            val hdr = transfer == android.media.MediaFormat.COLOR_TRANSFER_HLG ||
                transfer == android.media.MediaFormat.COLOR_TRANSFER_ST2084 ||
                videoMime == "video/dolby-vision"
            val profile = if (v.containsKey(android.media.MediaFormat.KEY_PROFILE)) {
                v.getInteger(android.media.MediaFormat.KEY_PROFILE)
            } else 0
            // tenBit can only be true for AVC with one of these three profiles. Every other video
            // MIME gets false, but any non-AVC video fails [playsEverywhere] anyway.
            val highProfile = videoMime == "video/avc" && profile in setOf(
                android.media.MediaCodecInfo.CodecProfileLevel.AVCProfileHigh10,
                android.media.MediaCodecInfo.CodecProfileLevel.AVCProfileHigh422,
                android.media.MediaCodecInfo.CodecProfileLevel.AVCProfileHigh444
            )
            Codecs(
                video = videoMime,
                audio = audio?.getString(android.media.MediaFormat.KEY_MIME),
                hdr = hdr,
                tenBit = highProfile,
                // The frame rate may be stored as an integer or as a float.
                fps = if (v.containsKey(android.media.MediaFormat.KEY_FRAME_RATE)) {
                    // getInteger throws when the value is stored as a float, so the fallback tries
                    // getFloat, and 0 when both fail.
                    runCatching { v.getInteger(android.media.MediaFormat.KEY_FRAME_RATE).toFloat() }
                        .getOrElse { runCatching { v.getFloat(android.media.MediaFormat.KEY_FRAME_RATE) }.getOrDefault(0f) }
                } else 0f
            )
        } catch (_: Exception) {
            null
        } finally {
            extractor.release()
        }
    }

    /**
     * Whether the original can be published as it is: 8-bit SDR AVC at up to about
     * 30 fps, AAC or no audio, and no larger than 1920x1080.
     */
    private fun playsEverywhere(codecs: Codecs?, info: VideoInfo): Boolean {
        // A null codecs (unreadable file or no video track) forces a re-encode. An fps of 0
        // (unknown) passes the 31 limit, which still lets 29.97 and 30 fps through.
        if (codecs == null || codecs.video != "video/avc" || codecs.hdr || codecs.tenBit) return false
        if (codecs.fps > 31f) return false
        if (codecs.audio != null && codecs.audio != "audio/mp4a-latm") return false
        // Checked per side so both orientations fit. Example: 1080x1920 passes (1920 ≤ 1920, 1080
        // ≤ 1080), 2560x1440 fails.
        return maxOf(info.width, info.height) <= 1920 &&
            minOf(info.width, info.height) <= 1080
    }

    /**
     * Validates the video and starts the background job. Returns an error message to
     * show the user, or null when the upload has started.
     */
    fun start(
        uri: Uri,
        options: ReelUploadOptions,
        trim: LongRange? = null
    ): String? {
        // Only one upload at a time. A second call while the job is active is refused before
        // anything is read.
        if (isBusy) return "A reel is already uploading. Please wait for it to finish."
        val user = userSession.currentUser.value
            ?: return "Please log in again."
        val info = inspect(uri) ?: return "Couldn't read this video."
        // A trim within 50 ms of both ends counts as no trim at all.
        val clip = trim?.takeUnless {
            it.first <= 50 && it.last >= info.durationMs - 50
        }
        val length = clip?.let { it.last - it.first } ?: info.durationMs
        // A length of 0, which is what an unknown duration gives, is outside 1 until 3 000, so it
        // is not rejected here. 2 999 ms is rejected.
        if (length in 1 until 3_000) return "Video must be at least 3 seconds long."
        if (length > 180_000) return "Video must be 3 minutes or shorter. Trim it first."
        // Set before launching so the UI shows progress at once, even while the copy runs.
        state.value = ReelUploadState(stage = "Preparing", progress = 0.02f)
        job = scope.launch {
            // CancellationException is rethrown so a cancelled job ends instead of reporting a
            // read failure. A null stream or any other exception becomes the "Couldn't read"
            // failure.
            val input = try {
                withContext(Dispatchers.IO) { copyToCache(uri, "reel_source.mp4") }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                null
            } ?: run {
                fail("Couldn't read the video."); return@launch
            }
            try {
                // The original is uploaded untouched when it needs neither a cut
                // nor a re-encode.
                val codecs = codecs(input)
                // Any trim forces a transcode, even when the codecs would pass, because cutting
                // needs a re-encode.
                val source = if (clip == null && playsEverywhere(codecs, info)) {
                    input
                } else {
                    state.value = state.value?.copy(stage = "Optimizing", progress = 0.05f)
                    val compressedFile = File(context.cacheDir, "reel_upload.mp4")
                    // The short side is capped at 1080, so 3840x2160 targets 1080. A bitrate of 0
                    // becomes NO_VALUE so the encoder picks one. HDR is tone-mapped to SDR so the
                    // output is 8-bit.
                    val attempt = Attempt(
                        shortSide = minOf(info.width, info.height).coerceAtMost(1080),
                        bitrate = info.bitrate.takeIf { it > 0 } ?: VideoEncoderSettings.NO_VALUE,
                        hdrMode = Composition.HDR_MODE_TONE_MAP_HDR_TO_SDR_USING_OPEN_GL
                    )
                    // Transcode progress 0..1 is mapped into 0.05..0.30. Example: halfway gives
                    // 0.05 + 0.5 × 0.25 = 0.175.
                    val produced = transcode(
                        input = input, output = compressedFile,
                        widthEven = info.width, heightEven = info.height,
                        attempt = attempt, clip = clip,
                        dropFrames = (codecs?.fps ?: 0f) > 31f
                    ) { fraction ->
                        state.value = state.value?.copy(progress = 0.05f + fraction * 0.25f)
                    }
                    // Removes any partial output before reporting the failure.
                    if (!produced) {
                        compressedFile.delete()
                        fail("Couldn't process this video."); return@launch
                    }
                    compressedFile
                }
                try {
                    // The store's stage and fraction replace the local ones, and error is cleared
                    // on each update. The duration is truncated to whole seconds, so 4 900 ms
                    // becomes 4.
                    reelStore.uploadNow(
                        localFile = source,
                        currentUser = user,
                        options = options,
                        durationSeconds = ((clip?.let { it.last - it.first } ?: info.durationMs) / 1000).toInt(),
                        width = info.width, height = info.height,
                        blurhash = null,
                        onProgress = { stage, fraction ->
                            state.value = state.value?.copy(stage = stage, progress = fraction, error = null)
                        }
                    )
                    // Back to idle on success, so no finished state is left showing.
                    state.value = null
                } catch (e: Exception) {
                    // Any failure from the store is turned into a message for the user by
                    // [publishProblem].
                    fail(publishProblem(e))
                } finally {
                    // Only the transcoded file is removed here. The cached input is deleted by the
                    // outer finally, and when source is the input nothing extra is deleted.
                    if (source != input) source.delete()
                }
            } finally {
                input.delete()
            }
        }
        return null
    }

    /**
     * Clears state only when it carries an error, so calling this during an upload does not hide
     * its progress.
     */
    fun dismissError() {
        val current = state.value
        if (current?.error != null) state.value = null
    }

    /** Turns a failed publish into a message for the user. */
    private fun publishProblem(e: Exception?): String {
        // A null code means either no exception or one that isn't a FirestoreException. The two
        // are told apart below.
        val code = (e as? FirebaseFirestoreException)?.code
        return when (code) {
            FirebaseFirestoreException.Code.PERMISSION_DENIED,
            FirebaseFirestoreException.Code.UNAUTHENTICATED ->
                "The server didn't accept the reel because your sign-in expired. Log out, log in again and post it."
            null -> if (e == null) {
                "No answer from the server. Check your internet and try again."
            } else {
                "Couldn't publish the reel (" + e.message?.take(80) + "). Please try again."
            }
            else -> "Couldn't publish the reel (" +
                code.name.lowercase(Locale.ROOT).replace('_', ' ') +
                "). Check your internet and try again."
        }
    }

    /**
     * Replaces the whole state, so the stage and progress of the failed run are not kept.
     */
    private fun fail(message: String) {
        state.value = ReelUploadState(stage = "Failed", progress = 0f, error = message)
    }

    /**
     * Writes to a fixed name in the cache, overwriting any earlier copy. It returns null when the
     * resolver gives no stream, and lets I/O exceptions reach the caller. The buffer is 256 KiB.
     */
    internal fun copyToCache(uri: Uri, name: String): File? {
        val file = File(context.cacheDir, name)
        return context.contentResolver.openInputStream(uri)?.use { input ->
            FileOutputStream(file).use { output -> input.copyTo(output, bufferSize = 262_144) }
            file
        }
    }

    /** Encoder settings for one transcode: target short side, video bitrate and HDR mode. */
    internal data class Attempt(val shortSide: Int, val bitrate: Int, val hdrMode: Int)

    /**
     * Re-encodes [input] into [output] as H.264/AAC, scaled down so its short side is
     * at most [Attempt.shortSide] and cut to [clip] when one is given, reporting
     * progress through [onProgress]. Returns whether the export completed.
     */
    private suspend fun transcode(
        input: File,
        output: File,
        widthEven: Int,
        heightEven: Int,
        attempt: Attempt,
        clip: LongRange?,
        dropFrames: Boolean,
        onProgress: (Float) -> Unit
    ): Boolean {
        /**
         * The output is always H.264 video with AAC audio. Only the bitrate is requested from the
         * encoder.
         */
        val transformer = Transformer.Builder(context)
            .setVideoMimeType(MimeTypes.VIDEO_H264)
            .setAudioMimeType(MimeTypes.AUDIO_AAC)
            .setEncoderFactory(
                DefaultEncoderFactory.Builder(context)
                    .setRequestedVideoEncoderSettings(
                        VideoEncoderSettings.Builder().setBitrate(attempt.bitrate).build()
                    )
                    .build()
            )
            .build()

        /**
         * coerceAtLeast(1) avoids dividing by zero when the metadata gave 0 dimensions. Capping
         * scale at 1 means it never upscales. Example: 2160x3840 with shortSide 1080 gives scale
         * 0.5 and 1080x1920.
         */
        val shortEdge = minOf(widthEven, heightEven).coerceAtLeast(1)
        val scale = (attempt.shortSide.toFloat() / shortEdge).coerceAtMost(1f)
        val effects = buildList<Effect> {
            // Caps the frame rate at 30 fps when asked.
            if (dropFrames) add(FrameDropEffect.createDefaultFrameDropEffect(30f))
            // Frame dropping is added before the resize. Both output sides are rounded to even
            // numbers by [evenDimension].
            add(Presentation.createForWidthAndHeight(evenDimension(widthEven * scale), evenDimension(heightEven * scale), Presentation.LAYOUT_SCALE_TO_FIT))
        }
        // A clip re-encodes only the trimmed window.
        val media = MediaItem.Builder().setUri(Uri.fromFile(input)).apply {
            // The clip bounds are in milliseconds, and the range's last value is used as the end
            // position.
            if (clip != null) setClippingConfiguration(
                MediaItem.ClippingConfiguration.Builder()
                    .setStartPositionMs(clip.first)
                    .setEndPositionMs(clip.last)
                    .build()
            )
        }.build()
        val edited = EditedMediaItem.Builder(media)
            .setEffects(Effects(emptyList<AudioProcessor>(), effects))
            .build()
        /**
         * A single sequence that takes both audio and video from the one edited item.
         */
        val composition = Composition.Builder(listOf(EditedMediaItemSequence.withAudioAndVideoFrom(listOf(edited))))
            .setHdrMode(attempt.hdrMode)
            .build()

        // Media3 only reports progress when asked, so poll it while the export runs.
        val progressJob = scope.launch {
            // Runs in the manager scope rather than the caller's, so it has to be cancelled
            // explicitly in finally. Progress arrives as 0..100 and is passed on as 0..1 every 200
            // ms.
            val holder = ProgressHolder()
            while (isActive) {
                if (transformer.getProgress(holder) == Transformer.PROGRESS_STATE_AVAILABLE) {
                    onProgress(holder.progress / 100f)
                }
                delay(200)
            }
        }
        return try {
            // The isActive checks keep the continuation from resuming after cancellation or a
            // second time.
            suspendCancellableCoroutine { continuation ->
                transformer.addListener(object : Transformer.Listener {
                    override fun onCompleted(composition: Composition, exportResult: ExportResult) {
                        if (continuation.isActive) continuation.resume(true)
                    }

                    override fun onError(
                        composition: Composition, exportResult: ExportResult,
                        exportException: ExportException
                    ) {
                        if (continuation.isActive) continuation.resume(false)
                    }
                })
                // If the waiting coroutine is cancelled, the export is stopped too.
                continuation.invokeOnCancellation { transformer.cancel() }
                // Started only after the listener is attached, so neither the completion nor the
                // error callback can be missed.
                transformer.start(composition, output.absolutePath)
            }
        } catch (_: Exception) {
            // Exceptions thrown while waiting on the export are reported as an unfinished export
            // rather than passed on.
            false
        } finally {
            progressJob.cancel()
        }
    }

    /** Even number, as a video codec requires. */
    private fun evenDimension(value: Float): Int = (Math.round(value / 2f) * 2).coerceAtLeast(2)

    /** What the video is encoded with, read from its container. */
    internal data class Codecs(
        val video: String,
        val audio: String?,
        val hdr: Boolean,
        val tenBit: Boolean,
        val fps: Float
    )

    /** What [inspect] reads from the container, in terms of what was displayed. */
    data class VideoInfo(
        val durationMs: Long,
        val width: Int,
        val height: Int,
        val bitrate: Int,
        val sizeBytes: Long
    )
}

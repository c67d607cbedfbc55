/*
 * Downloads the reel's video into a cache file on the IO dispatcher, then draws a text overlay
 * onto it with a Media3 Transformer into a second cache file. It then copies that file into
 * MediaStore. The steps run in sequence inside one coroutine, and each later step runs only when
 * the earlier ones succeeded. The running flag turns away new calls until the finally block clears
 * it. Both cache files are deleted however the run ends.
 */
package com.solnerix.app.data.session

import android.content.ContentValues
import android.content.Context
import android.os.Environment
import android.provider.MediaStore
import android.text.SpannableString
import androidx.media3.common.MediaItem
import androidx.media3.common.audio.AudioProcessor
import androidx.media3.effect.OverlayEffect
import androidx.media3.effect.TextOverlay
import androidx.media3.transformer.Composition
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.Effects
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.Transformer
import com.solnerix.app.domain.model.ReelItem
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.net.URL
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Saves a reel's video to the device's Movies/SolneRix folder, with a "SolneRix @owner"
 * watermark drawn over it. One download runs at a time.
 */
@Singleton
class ReelDownloader @Inject constructor(@ApplicationContext private val context: Context) {
    /**
     * The coroutine runs on Main, so onDone is called there and the Transformer is built and
     * started from it; only the fetch and the MediaStore copy switch to IO. SupervisorJob keeps
     * one failed run from cancelling the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    @Volatile private var running = false

    /** Starts saving [reel]; false when a download is already running. [onDone] gets the message to show. */
    fun download(reel: ReelItem, onDone: (String) -> Unit): Boolean {
        // Returning false without starting lets the caller tell the user a download is already in
        // progress.
        if (running) return false
        running = true
        scope.launch {
            // The cache file names are fixed, so each run overwrites the previous run's files.
            val source = File(context.cacheDir, "reel_download_src.mp4")
            val marked = File(context.cacheDir, "reel_download.mp4")
            try {
                val fetched = withContext(Dispatchers.IO) {
                    // Any network or file error counts as a failed fetch instead of throwing.
                    runCatching { URL(reel.videoUrl).openStream().use { i -> source.outputStream().use { i.copyTo(it) } } }.isSuccess
                }
                // && stops at the first failure, so nothing is saved unless the watermark
                // succeeded. removePrefix avoids a double "@": both "ali" and "@ali" give
                // "SolneRix @ali".
                val ok = fetched && watermark(source, marked, "SolneRix @${reel.ownerUsername.removePrefix("@")}") &&
                    withContext(Dispatchers.IO) { saveToMovies(marked, "SolneRix_${reel.id}.mp4") }
                onDone(if (ok) "Reel saved to your gallery" else "Couldn't save this reel. Check your internet and try again.")
            } finally {
                // Runs on success, failure or cancellation, so temp files never outlive the run
                // and the flag is always cleared.
                source.delete(); marked.delete()
                running = false
            }
        }
        return true
    }

    private suspend fun watermark(input: File, output: File, text: String): Boolean {
        val overlay = OverlayEffect(listOf(TextOverlay.createStaticTextOverlay(SpannableString(text))))
        val edited = EditedMediaItem.Builder(MediaItem.fromUri(input.toURI().toString()))
            .setEffects(Effects(emptyList<AudioProcessor>(), listOf(overlay)))
            .build()
        val transformer = Transformer.Builder(context).build()
        // Suspends until the Transformer reports completion or an error, then maps that to true or
        // false.
        return suspendCancellableCoroutine { continuation ->
            transformer.addListener(object : Transformer.Listener {
                override fun onCompleted(composition: Composition, exportResult: ExportResult) {
                    // The isActive check makes sure the continuation is resumed at most once.
                    if (continuation.isActive) continuation.resume(true)
                }

                override fun onError(composition: Composition, exportResult: ExportResult, exportException: ExportException) {
                    if (continuation.isActive) continuation.resume(false)
                }
            })
            // Cancelling the coroutine stops the export too.
            continuation.invokeOnCancellation { transformer.cancel() }
            // Starts only after the listener is registered, so no callback is missed.
            transformer.start(edited, output.absolutePath)
        }
    }

    /**
     * Any exception turns into false through getOrDefault.
     */
    private fun saveToMovies(file: File, name: String): Boolean = runCatching {
        val values = ContentValues().apply {
            put(MediaStore.Video.Media.DISPLAY_NAME, name)
            put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
            put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/SolneRix")
        }
        val resolver = context.contentResolver
        // The early return leaves saveToMovies directly with false when the MediaStore entry can't
        // be created or opened.
        val uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values) ?: return false
        resolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } } ?: return false
        true
    }.getOrDefault(false)
}

package com.solnerix.app.util

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.solnerix.app.data.story.StoryMusic
import com.solnerix.app.domain.ranking.ViewerRegion
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Sends photos, voice notes, documents, videos and music to the app's media server and returns
 * the public address the server gives back. A request is `POST <server>/upload?name=<file name>`
 * with the file's bytes as its body; the answer is JSON `{"url": "<public address>"}`.
 * The server is the system property `solnerix.media.url` (blank: no server, every upload fails).
 */
class VpsMediaUploader @Inject constructor() {

    /** Why the last upload failed, in a few words. */
    @Volatile
    var lastError: String? = null
        private set

    private val server: String get() = System.getProperty("solnerix.media.url", "").trimEnd('/')

    /** A picture scaled to at most [maxSize] pixels on its longer side, as JPEG. */
    suspend fun uploadPhoto(appContext: Context, photoUriString: String?, fileName: String, maxSize: Int): String? {
        if (photoUriString.isNullOrBlank()) return fail("No photo")
        val bitmap = ImageShrink.upright(appContext, Uri.parse(photoUriString), maxSize) ?: return fail("Can't read the photo")
        val jpeg = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 85, it) }.toByteArray()
        return send(fileName, jpeg.size.toLong(), jpeg.inputStream()) {}
    }

    /** A story photo, named after its owner and time. */
    suspend fun uploadPhoto(context: Context, media: Uri, owner: String, now: Long): String? =
        uploadPhoto(context, media.toString(), "story_${owner}_$now.jpg", 1600)

    /** A chat picture; [progress] gets 0..100. */
    suspend fun uploadImage(context: Context, local: String, progress: (Int) -> Unit): String? {
        progress(0)
        return uploadPhoto(context, local, "chat_${System.currentTimeMillis()}.jpg", 1600)?.also { progress(100) }
    }

    /** A chat voice note; [progress] gets 0..100. */
    suspend fun uploadVoice(context: Context, local: String, progress: (Int) -> Unit): String? =
        sendUri(context, local, "voice_${System.currentTimeMillis()}.m4a") { progress((it * 100).toInt()) }

    /** The bytes at [uriString] as they are. */
    suspend fun upload(context: Context, uriString: String, fileName: String): String? = sendUri(context, uriString, fileName) {}

    suspend fun uploadFile(file: File, name: String, onProgress: (Float) -> Unit = {}): String? =
        if (!file.isFile) fail("File not found") else send(name, file.length(), file.inputStream(), onProgress)

    suspend fun uploadVideoFile(file: File, owner: String, now: Long): String? = uploadFile(file, "story_${owner}_$now.mp4")

    suspend fun uploadMusicFile(file: File, owner: String, now: Long): String? =
        uploadFile(file, "music_${owner}_$now.${file.extension.ifBlank { "m4a" }}")

    /** The whole track a story's music was picked from. */
    suspend fun fetchMusicUrl(sound: StoryMusic, owner: String, now: Long): String? {
        val context = ViewerRegion.appContext ?: return fail("No app context")
        return sendUri(context, sound.src, "music_${owner}_$now.m4a") {}
    }

    private suspend fun sendUri(context: Context, uriString: String, fileName: String, onProgress: (Float) -> Unit): String? {
        val uri = Uri.parse(uriString)
        val size = runCatching { context.contentResolver.openAssetFileDescriptor(uri, "r")?.use { it.length } }.getOrNull() ?: -1L
        val input = runCatching { context.contentResolver.openInputStream(uri) }.getOrNull() ?: return fail("Can't read the file")
        return send(fileName, size, input, onProgress)
    }

    private fun fail(why: String): String? {
        lastError = why
        return null
    }

    /** Streams [input] ([size] bytes, or unknown when negative) to the server; the public address or null. */
    private suspend fun send(fileName: String, size: Long, input: InputStream, onProgress: (Float) -> Unit): String? =
        withContext(Dispatchers.IO) {
            input.use { source ->
                if (server.isBlank()) return@withContext fail("No upload server")
                runCatching {
                    val conn = URL("$server/upload?name=" + URLEncoder.encode(fileName, "UTF-8")).openConnection() as HttpURLConnection
                    conn.requestMethod = "POST"
                    conn.doOutput = true
                    conn.connectTimeout = 15_000
                    conn.readTimeout = 60_000
                    conn.setRequestProperty("Content-Type", "application/octet-stream")
                    if (size >= 0) conn.setFixedLengthStreamingMode(size) else conn.setChunkedStreamingMode(64 * 1024)
                    conn.outputStream.use { out ->
                        val buffer = ByteArray(64 * 1024)
                        var sent = 0L
                        while (true) {
                            val n = source.read(buffer)
                            if (n < 0) break
                            out.write(buffer, 0, n)
                            sent += n
                            if (size > 0) onProgress((sent.toFloat() / size).coerceAtMost(1f))
                        }
                    }
                    val code = conn.responseCode
                    if (code !in 200..299) return@runCatching fail("Server answered $code")
                    val url = JSONObject(conn.inputStream.bufferedReader().use { it.readText() }).optString("url")
                    conn.disconnect()
                    if (url.isBlank()) fail("No address in the answer") else url.also { lastError = null; onProgress(1f) }
                }.getOrElse { fail(it.message ?: "Upload failed") }
            }
        }
}

package com.solnerix.app.util

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Build
import android.util.LruCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

/** In-memory cache of video thumbnails, decoded from the video itself. */
object VideoThumbnailCache {
    /**
     * Sized in bytes via sizeOf: a 360x640 ARGB_8888 frame is 921,600 bytes, so about 36 fit.
     */
    private val cache = object : LruCache<String, Bitmap>(32 * 1024 * 1024) {
        override fun sizeOf(key: String, value: Bitmap) = value.byteCount
    }

    /** Bounds concurrent video decoders to three. */
    private val gate = Semaphore(3)

    /** Synchronous memory lookup. */
    fun peek(url: String): Bitmap? =
        if (url.isBlank()) null else cache[url]

    /**
     * Thumbnail for [url]: from memory, else one decode that is then cached.
     * [fromStart] grabs the opening frame; otherwise the frame in the middle
     * of the clip.
     */
    suspend fun load(url: String, fromStart: Boolean): Bitmap? {
        if (url.isBlank()) return null
        cache[url]?.let { return it }
        gate.withPermit {
            // Checked again after the wait, so callers queued on the same URL reuse the first
            // decode.
            cache[url]?.let { return it }
            return withContext(Dispatchers.IO) {
                // Null results are not cached, so a failed decode is retried on the next load.
                extract(url, fromStart)
            }?.also { cache.put(url, it) }
        }
    }

    private fun extract(url: String, fromStart: Boolean): Bitmap? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(url, HashMap())
            val duration = retriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                ?.toLongOrNull() ?: 0L
            val atMicros = if (fromStart) 0L
            else ((duration * 1000) / 2).coerceAtLeast(0L)
            val scaled = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                retriever.getScaledFrameAtTime(
                    atMicros, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, 360, 640
                )
            } else {
                retriever.getFrameAtTime(atMicros, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
            }
            // Fall back to the first frame.
            scaled ?: retriever.getFrameAtTime(0L)
        } catch (_: Exception) {
            null
        } finally {
            try {
                retriever.release()
            } catch (_: Exception) {}
        }
    }
}

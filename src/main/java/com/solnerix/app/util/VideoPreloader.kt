package com.solnerix.app.util

import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheWriter
import androidx.media3.datasource.cache.ContentMetadata
import androidx.media3.datasource.cache.SimpleCache
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Background preloader that warms the shared [VideoCache]: it caches the head
 * of a video and, when the MP4 boxes in the head point past it, the file's tail.
 */
internal object VideoPreloader {
    /** Two lowest-priority daemon threads. */
    val executor: Executor = Executors.newFixedThreadPool(2) { runnable ->
        Thread(runnable, "reel-preload").apply {
            isDaemon = true
            priority = Thread.MIN_PRIORITY
        }
    }

    /** URLs whose head and tail have been cached in this process. */
    private val tails: ConcurrentHashMap.KeySetView<String, Boolean> = ConcurrentHashMap.newKeySet()

    /** URLs with an in-flight warm-up. */
    private val running: ConcurrentHashMap.KeySetView<String, Boolean> = ConcurrentHashMap.newKeySet()

    /** Bytes of the file head to cache: 700 KB on low-end devices, 1200 KB otherwise. */
    val headBytes: Long
        get() = when {
            DevicePerformance.isLowEnd() -> 700L * 1024L
            else -> 1200L * 1024L
        }

    /**
     * Needs both: the tail mark lives only in memory, while the head may have been evicted from
     * the cache.
     */
    fun isReady(cache: SimpleCache, url: String, head: Long): Boolean =
        url in tails && cache.isCached(url, 0, head)

    fun claim(url: String): Boolean = running.add(url)
    fun release(url: String) { running.remove(url) }

    /**
     * One warm-up: caches the first [head] bytes, learning the content length on
     * the way, then the tail from the first top-level box past the head.
     * [cancel] aborts a running write via [CacheWriter.cancel].
     */
    class Task(
        private val cache: SimpleCache,
        private val url: String,
        private val head: Long,
    ) {
        @Volatile private var cancelled = false
        /**
         * Set and read across threads, since cancel() runs on the caller's thread.
         */
        @Volatile private var writer: CacheWriter? = null

        fun cancel() {
            cancelled = true
            writer?.cancel()
        }

        fun run() {
            try {
                var length = ContentMetadata.getContentLength(cache.getContentMetadata(url))
                if (!cache.isCached(url, 0, head)) {
                    // The listener cancels through the field, so the write stops once head bytes
                    // are cached; a reported request length replaces an unknown one.
                    val w = CacheWriter(source(), DataSpec.Builder().setUri(url).build(), null) { requestLength, bytes, _ ->
                        if (requestLength > 0) length = requestLength
                        if (bytes >= head) writer?.cancel() // enough of the head cached
                    }
                    writer = w
                    // The writer is published first, so a concurrent cancel() either reaches it or
                    // has set the flag checked here.
                    if (cancelled) return
                    // Reaching the head cutoff also throws here; the cancelled check below tells
                    // the two apart.
                    try { w.cache() } catch (_: IOException) { /* cancel() lands here */ }
                    writer = null
                }
                // A non-positive length means it stayed unknown, so no tail can be located.
                if (cancelled || length <= 0) return
                if (length <= head) { tails.add(url); return } // whole clip fits in the head
                val idxStart = indexStart(length)
                // For example, length 5 MB with the box at 4 MB leaves a 1 MB tail, within
                // MAX_TAIL.
                if (idxStart != null && length - idxStart <= MAX_TAIL) {
                    val w = CacheWriter(source(), DataSpec.Builder().setUri(url)
                        .setPosition(idxStart).setLength(length - idxStart).build(), null, null)
                    writer = w
                    if (cancelled) return
                    // A failure here skips the mark below, so the URL stays retryable.
                    w.cache()
                    tails.add(url)
                } else {
                    // Marked ready anyway so later calls do not retry.
                    tails.add(url) // no tail found, or tail too large
                }
            } catch (_: Exception) {
                // cancelled or failed
            } finally {
                writer = null
            }
        }

        private fun source(): CacheDataSource = VideoCache.cacheFactory(cache).createDataSource()

        /**
         * Walks top-level MP4 boxes inside the cached head and returns the offset
         * of the first box that starts past the head and before [length].
         * Null if moov lies in the head, a read fails or a box is malformed.
         */
        private fun indexStart(length: Long): Long? {
            val reader = CacheDataSource(cache, null)
            val header = ByteArray(16)
            var pos = 0L
            while (pos + 16 <= head) {
                var got = 0
                try {
                    reader.open(DataSpec.Builder().setUri(url).setPosition(pos).setLength(16).build())
                    while (got < 16) {
                        val n = reader.read(header, got, 16 - got)
                        if (n == -1) break
                        got += n
                    }
                } catch (_: IOException) {
                    return null
                } finally {
                    try { reader.close() } catch (_: IOException) {}
                }
                if (got < 16) return null
                var size = readUInt32(header, 0)
                val type = String(header, 4, 4, Charsets.US_ASCII)
                if (type == "moov") return null // moov lies in the head
                // Size 1 means a 64-bit size follows the type, in bytes 8 to 15.
                if (size == 1L) size = (readUInt32(header, 8) shl 32) or readUInt32(header, 12)
                // Also rejects size 0, which would otherwise loop forever.
                if (size < 8) return null
                pos += size
            }
            // A header straddling the head yields null.
            return pos.takeIf { it >= head && it < length }
        }

        private fun readUInt32(b: ByteArray, at: Int): Long =
            ((b[at].toLong() and 0xFF) shl 24) or
                ((b[at + 1].toLong() and 0xFF) shl 16) or
                ((b[at + 2].toLong() and 0xFF) shl 8) or
                (b[at + 3].toLong() and 0xFF)
    }

    /** Largest tail that will be cached. */
    private const val MAX_TAIL = 1536L * 1024L
}

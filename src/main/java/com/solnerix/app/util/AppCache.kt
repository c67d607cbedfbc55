package com.solnerix.app.util

import android.content.Context
import coil.Coil
import java.io.File

/**
 * Cache manager: sizes the offline video cache (VideoCache) and Coil's image
 * cache, and clears them (and stray temp files) on demand. The managed cache
 * directories are excluded from the "temp files" total and from temp cleanup.
 */
object AppCache {
    /** App-managed cache dirs (under context.cacheDir) that must never be counted as stray temp files. */
    private val managed = setOf("video_cache", "image_cache")

    data class Sizes(val videos: Long, val images: Long, val temp: Long) {
        val total: Long get() = videos + images + temp
    }

    /**
     * A directory whose listing fails counts as 0 bytes.
     */
    private fun size(f: File): Long = if (f.isDirectory) f.listFiles()?.sumOf { size(it) } ?: 0L else f.length()

    fun measure(context: Context): Sizes {
        // A cache that fails to open reports 0 instead of failing the whole measure.
        val videos = runCatching { VideoCache.cache(context).cacheSpace }.getOrDefault(0L)
        val images = runCatching { Coil.imageLoader(context).diskCache?.size ?: 0L }.getOrDefault(0L)
        // Managed dirs are skipped as whole top-level entries. Everything else is summed
        // recursively.
        val temp = context.cacheDir.listFiles()?.filter { it.name !in managed }?.sumOf { size(it) } ?: 0L
        return Sizes(videos, images, temp)
    }

    fun clear(context: Context) {
        runCatching {
            val c = VideoCache.cache(context)
            // Snapshot the keys before removing resources from the cache.
            c.keys.toList().forEach { c.removeResource(it) }
        }
        runCatching {
            val l = Coil.imageLoader(context)
            l.diskCache?.clear()
            l.memoryCache?.clear()
        }
        context.cacheDir.listFiles()?.filter { it.name !in managed }?.forEach { it.deleteRecursively() }
    }

    fun format(bytes: Long): String = when {
        // Decimal units: 1_500_000 shows as "1.5 MB" and 999 as "999 B".
        bytes >= 1_000_000_000L -> "%.1f GB".format(bytes / 1e9)
        bytes >= 1_000_000L -> "%.1f MB".format(bytes / 1e6)
        bytes >= 1_000L -> "%.0f KB".format(bytes / 1e3)
        else -> "$bytes B"
    }
}

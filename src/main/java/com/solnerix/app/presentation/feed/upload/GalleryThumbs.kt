package com.solnerix.app.presentation.feed.upload

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.provider.MediaStore
import android.util.LruCache
import android.util.Size
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

/**
 * Bounded decode path for gallery video thumbnails.
 *
 * This loader:
 *  - caps the bitmap size (240px);
 *  - runs at most 3 decodes at once on IO;
 *  - memory-caches by MediaStore id, so a re-scrolled cell paints instantly.
 */
internal object GalleryThumbs {
    /**
     * The 24 MiB budget counts bitmap bytes, not entries, because sizeOf returns byteCount.
     */
    val cache = object : LruCache<Long, Bitmap>(24 * 1024 * 1024) {
        override fun sizeOf(key: Long, value: Bitmap) = value.byteCount
    }
    /**
     * At most three decodes run at once; further callers suspend until a permit frees.
     */
    val gate = Semaphore(3)

    suspend fun load(context: Context, v: DeviceVideo): Bitmap? {
        // A cache hit returns at once without taking a permit.
        cache.get(v.id)?.let { return it }
        gate.withPermit {
            val bmp = withContext(Dispatchers.IO) {
                try {
                    // Q and later request a 240x240 thumbnail by uri; older releases use the
                    // MINI_KIND thumbnail by id.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        context.contentResolver.loadThumbnail(
                            v.uri, Size(240, 240), null,
                        )
                    } else {
                        @Suppress("DEPRECATION")
                        MediaStore.Video.Thumbnails.getThumbnail(
                            context.contentResolver, v.id,
                            MediaStore.Images.Thumbnails.MINI_KIND, null,
                        )
                    }
                } catch (e: Exception) {
                    // Any decode failure gives null, which is never cached, so a later call
                    // retries.
                    null
                }
            }
            if (bmp != null) cache.put(v.id, bmp)
            return bmp
        }
    }
}

package com.solnerix.app.util

import android.content.Context
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import java.io.File

/**
 * One disk cache for every video in the app, shared by the ExoPlayers.
 *
 * The player caches chunk by chunk as it plays, so a watched reel reopens from disk and only
 * what you never reached has to download. Capped at 200 MB, least recently used evicted first.
 */
@OptIn(UnstableApi::class)
object VideoCache {

    /**
     * Volatile lets the unlocked first check see an instance fully built on another thread.
     */
    @Volatile private var cache: SimpleCache? = null

    /** Opens the cache on a low-priority background thread so the first player does not wait for it. */
    fun prepare(context: Context) {
        // Building SimpleCache reads its index and database from disk. Doing that here lets a
        // later cache() call usually return at once.
        Thread({ cache(context) }, "video-cache").apply { priority = Thread.MIN_PRIORITY }.start()
    }

    fun cache(context: Context): SimpleCache =
        cache ?: synchronized(this) {
            // The check repeats inside the lock so only one SimpleCache is ever built for the
            // folder. SimpleCache locks its folder, so a second instance on it would fail. The cap
            // is 209,715,200 bytes.
            cache ?: SimpleCache(
                File(context.applicationContext.cacheDir, "video_cache"),
                LeastRecentlyUsedCacheEvictor(200L * 1024 * 1024),
                StandaloneDatabaseProvider(context.applicationContext),
            ).also { cache = it }
        }

    /**
     * Takes the cache as a parameter so callers decide when the blocking open in cache() happens.
     */
    fun cacheFactory(cache: SimpleCache): CacheDataSource.Factory =
        CacheDataSource.Factory()
            .setCache(cache)
            // Plain HTTP upstream that follows redirects between http and https.
            .setUpstreamDataSourceFactory(
                DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true)
            )
            // Fall back to the network when the cache cannot be read.
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)

    /** A MediaSource factory that plays from cache when it can, network when it cannot. */
    fun mediaSourceFactory(context: Context): MediaSource.Factory =
        DefaultMediaSourceFactory(cacheFactory(cache(context)))
}

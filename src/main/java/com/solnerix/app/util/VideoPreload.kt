/*
 * Starts a cache warm-up for an http(s) video on the preloader's executor and suspends until it
 * ends or 15 seconds pass. URLs that are already warmed or have a warm-up in flight return at
 * once.
 */
package com.solnerix.app.util

import android.content.Context
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Warms the shared [VideoCache] for [url] on the [VideoPreloader] executor,
 * giving up after 15 seconds.
 */
suspend fun warmUpVideo(context: Context, url: String) {
    if (!url.startsWith("http")) return
    val cache = VideoCache.cache(context)
    val head = VideoPreloader.headBytes
    if (VideoPreloader.isReady(cache, url, head)) return
    // Only one warm-up per URL runs at a time; a caller that loses the claim returns without
    // waiting.
    if (!VideoPreloader.claim(url)) return // already warming
    try {
        withTimeoutOrNull(15_000) {
            val task = VideoPreloader.Task(cache, url, head)
            suspendCancellableCoroutine { cont ->
                VideoPreloader.executor.execute {
                    task.run()
                    // The timeout may already have cancelled this continuation, so it is resumed
                    // only while still active.
                    if (cont.isActive) cont.resume(Unit)
                }
                // On timeout, this stops the Task's current CacheWriter instead of letting it run
                // on.
                cont.invokeOnCancellation { task.cancel() }
            }
        }
    } finally {
        VideoPreloader.release(url)
    }
}

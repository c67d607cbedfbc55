package com.solnerix.app.util

import android.content.Context
import coil.Coil
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Precision

/**
 * Avatar image loading. Images are decoded and cached at one fixed size with INEXACT precision, and keyed by a
 * stable "avatar|url" memory cache key, so every avatar view shares the same cache entry.
 */
object Avatars {
    // A single canonical decode size for every avatar.
    const val SIDE = 340

    /** Builds a request for [url]. */
    fun request(context: Context, url: String): ImageRequest =
        ImageRequest.Builder(context)
            .data(url)
            .size(SIDE)
            .precision(Precision.INEXACT)
            .memoryCacheKey("avatar|$url")
            .crossfade(false)
            .memoryCachePolicy(CachePolicy.ENABLED)
            .diskCachePolicy(CachePolicy.ENABLED)
            .build()

    /**
     * Fire-and-forget warm-up of the http(s) [urls] into the cache. Requests are enqueued on Coil's loader.
     */
    fun prefetch(context: Context, urls: List<String?>) {
        // Uses the shared app-wide loader, so warmed entries land in the same cache that request()
        // reads.
        val loader = Coil.imageLoader(context)
        // Nulls and non-http entries are dropped, and "http" also admits https. Each duplicate URL
        // is enqueued only once.
        urls.filterNotNull().filter { it.startsWith("http") }.distinct()
            .forEach { loader.enqueue(request(context, it)) }
    }
}

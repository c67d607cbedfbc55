package com.solnerix.app.presentation.feed.upload

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build

import com.solnerix.app.data.session.ReelUploadManager

/**
 *  Decodes ten thumbnails from the source video spanning its full duration, so the
 *  strip and handles span the whole video. Frames that fail to decode are skipped.
 */
internal fun extractTrimFrames(
    context: Context,
    uri: Uri,
    info: ReelUploadManager.VideoInfo
): List<Bitmap> {
    val retriever = MediaMetadataRetriever()
    return try {
        retriever.setDataSource(context, uri)
        val count = 10
        // Retriever times are in microseconds, so a 20 s video gives 20 000 000.
        val totalUs = info.durationMs * 1_000
        (0 until count).mapNotNull { i ->
            val t = totalUs * (2 * i + 1) / (2 * count)   // sample across the full length
            // Each slot's midpoint (5%, 15%, … 95%) is sampled. A frame that fails gives null and
            // is dropped, so fewer than ten may return.
            runCatching {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1)
                    // Scaled decoding needs API 27. Older devices get full-size frames.
                    retriever.getScaledFrameAtTime(t, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, 96, 160)
                else retriever.getFrameAtTime(t)
            }.getOrNull()
        }
    } catch (_: Exception) {
        // A setup failure gives an empty strip instead of an error.
        emptyList()
    } finally {
        // Release runs on every path, including after setDataSource fails.
        retriever.release()
    }
}

/**
 *  Extracts a single cover frame about one second into the video, or null if it
 *  can't be decoded.
 */
internal fun extractVideoCover(context: Context, uri: Uri): Bitmap? = try {
    MediaMetadataRetriever().run {
        try {
            setDataSource(context, uri)
            // ~1s in, the nearest sync frame, scaled to 270x480 where supported.
            val t = 1_000_000L
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1)
                getScaledFrameAtTime(t, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, 270, 480)
            else getFrameAtTime(t)
        } finally {
            release()
        }
    }
} catch (_: Exception) {
    // Failures in setup and decoding both end here, after release has run.
    null
}

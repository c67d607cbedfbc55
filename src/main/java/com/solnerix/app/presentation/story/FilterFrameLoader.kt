package com.solnerix.app.presentation.story

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri

/** Load a single scaled bitmap frame from a media Uri, or null if it can't be read. */
internal class FilterFrameLoader(
    private val ctx: Context,
    private val media: Uri,
) {
    operator fun invoke(): Bitmap? =
        runCatching {
            val r = MediaMetadataRetriever()
            try {
                r.setDataSource(ctx, media)
                // Takes the sync frame nearest 0.5 s (500,000 µs), scaled to fit 240×420.
                r.getScaledFrameAtTime(
                    500_000L,
                    MediaMetadataRetriever.OPTION_CLOSEST_SYNC,
                    240,
                    420,
                )
            } finally {
                // Released even when reading throws; runCatching then turns that failure into
                // null.
                r.release()
            }
        }.getOrNull()
}

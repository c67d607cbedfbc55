/*
 * Holds one device video's id, content Uri, duration, album and byte size.
 */
package com.solnerix.app.presentation.feed.upload

import android.net.Uri

data class DeviceVideo(
    val id: Long,
    val uri: Uri,
    val durationMs: Long,
    val album: String,
    val sizeBytes: Long,
)

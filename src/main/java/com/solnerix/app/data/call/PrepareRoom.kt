package com.solnerix.app.data.call

import io.livekit.android.room.Room

/**
 * Warms up the LiveKit connection to [url].
 * Fire-and-forget: failures are silently ignored.
 */
internal suspend fun prepareRoom(room: Room, url: String) {
    // runCatching also swallows cancellation, so the caller never sees any failure.
    runCatching { room.prepareConnection(url) }
}

package com.solnerix.app.data.live

import com.solnerix.app.data.firebase.Presence

/**
 * A stream document from the `lives` collection.
 */
data class LiveDoc(
    val id: String,
    val hostUid: String = "",
    val hostUsername: String = "",
    val hostName: String = "",
    val hostPhoto: String = "",
    val title: String = "",
    val status: String = "",
    val startedAt: Long = 0,
    val lastBeatAt: Long = 0,
    val viewerCount: Int = 0,
    val likes: Int = 0,
    val commentCount: Int = 0,
    /** Reason the stream ended. */
    val endReason: String = "",
    /** Admin note attached to the stream. */
    val adminReason: String = "",
) {
    // Live status counts only while the heartbeat is missing or younger than 75 seconds.
    val isLive: Boolean
        get() = status == "live" && (lastBeatAt == 0L || (Presence.serverNow() - lastBeatAt) < 75_000)
}

package com.solnerix.app.data.call

import io.livekit.android.room.Room

/** Turns the user's camera on/off and updates [CallManager.localVideo] to match. */
internal suspend fun toggleCamera(room: Room, on: Boolean) {
    // Failures are ignored, so localVideo follows the requested state rather than the confirmed
    // one.
    runCatching { room.localParticipant.setCameraEnabled(on) }
    // Re-read the track after toggling: null once disabled, the camera track once enabled.
    CallManager.localVideo.value = if (on) CallManager.cameraTrack(room) else null
}

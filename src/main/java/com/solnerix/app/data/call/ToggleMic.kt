package com.solnerix.app.data.call

import io.livekit.android.room.Room

/** Mutes or unmutes the local microphone. */
internal suspend fun toggleMic(room: Room, on: Boolean) {
    // Errors are swallowed, so the caller can't tell whether the change applied.
    runCatching { room.localParticipant.setMicrophoneEnabled(on) }
}

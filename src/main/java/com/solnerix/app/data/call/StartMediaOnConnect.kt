package com.solnerix.app.data.call

import io.livekit.android.room.Room
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Apply the mic state, and open the camera only for a video call with the camera on. */
internal fun CoroutineScope.startMediaOnConnect(room: Room) {
    launch { room.localParticipant.setMicrophoneEnabled(CallManager.micOn.value) }
    if (CallManager.video.value && CallManager.camOn.value) {
        launch {
            runCatching { room.localParticipant.setCameraEnabled(true) }
            CallManager.localVideo.value = CallManager.cameraTrack(room)
        }
    }
}

package com.solnerix.app.data.call

import io.livekit.android.room.Room
import kotlinx.coroutines.CoroutineScope

/** Forwards every event of the Room to the call manager. */
internal suspend fun CoroutineScope.collectRoomEvents(room: Room) {
    room.events.events.collect { event ->
        CallManager.onRoomEvent(room, event)
    }
}

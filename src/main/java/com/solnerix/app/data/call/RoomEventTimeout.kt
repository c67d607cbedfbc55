/*
 * Hangs up if, after 20 seconds, the same room still has no remote participants.
 */
package com.solnerix.app.data.call

import io.livekit.android.room.Room

import kotlinx.coroutines.delay

internal suspend fun roomEventTimeout(room: Room) {
    delay(20_000L)
    if (room === CallManager.room && room.remoteParticipants.isEmpty()) CallManager.hangUp()
}

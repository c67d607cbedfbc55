package com.solnerix.app.presentation.games.quranquest.battle

import kotlinx.coroutines.tasks.await

/** Cancels a room nobody has joined yet; otherwise marks this side as having left an unsettled match. */
private suspend fun BattleRepository.leave(room: BRoom?, match: BMatch) {
    // Failures are swallowed, so leaving never throws.
    runCatching {
        if (room == null || room.status == "waiting") {
            rooms.document(match.roomId).update("status", "cancelled").await()
        } else if (!match.settled) {
            // The field is the role plus "Left", such as hostLeft; settled matches stay untouched.
            rooms.document(match.roomId).update(match.role + "Left", true).await()
        }
    }
}

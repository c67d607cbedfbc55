package com.solnerix.app.data.call

import kotlinx.coroutines.delay

internal suspend fun finishIfMissed(id: String) {
    // Give up on an unanswered incoming call after one minute.
    delay(60_000)
    // Both checks matter: the call may be answered or replaced during the wait.
    if (CallManager.phase.value == CallManager.Phase.INCOMING && CallManager.callId == id) CallManager.finish("Missed call")
}

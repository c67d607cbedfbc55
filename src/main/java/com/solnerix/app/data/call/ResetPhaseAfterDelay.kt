package com.solnerix.app.data.call

import kotlinx.coroutines.delay

/** Reset an ENDED phase back to IDLE after a short beat (if it is still ENDED then). */
internal suspend fun resetPhaseAfterDelay() {
    delay(1800)
    if (CallManager.phase.value == CallManager.Phase.ENDED) CallManager.phase.value = CallManager.Phase.IDLE
}

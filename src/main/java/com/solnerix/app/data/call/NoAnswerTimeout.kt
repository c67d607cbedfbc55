/*
 * Ends an outgoing call still unanswered after 45 seconds, on the server and locally.
 */
package com.solnerix.app.data.call

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Auto-miss an unanswered outgoing call. */
internal suspend fun noAnswerTimeout() {
    delay(45_000L)
    if (CallManager.phase.value == CallManager.Phase.OUTGOING) {
        val id = CallManager.callId
        // Launch returns at once, so the server end does not hold up finish.
        CallManager.bg.launch { endCallById(id) }
        CallManager.finish("No answer")
    }
}

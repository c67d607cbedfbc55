package com.solnerix.app.data.call

import android.content.Context

internal fun handleCallEndPush(id: String, ctx: Context) {
    // A blank callId means no call is tracked, so any incoming notification is cancelled.
    if (CallManager.callId.isBlank() || CallManager.callId == id) CallNotifications.cancelIncoming(ctx)
    // If we were still ringing for this call, dismiss the whole incoming UI.
    if (CallManager.callId == id && CallManager.phase.value == CallManager.Phase.INCOMING) {
        CallManager.finish("")
    }
}

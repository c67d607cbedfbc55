package com.solnerix.app.data.call

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Handles the Decline / Hang-up buttons shown on the call notifications.
 * These run in the background (notification action) so we can reject the
 * call or end an active one without opening the app.
 */
class CallActionReceiver : BroadcastReceiver() {

    companion object {
        const val ACTION_DECLINE = "com.solnerix.app.call.DECLINE"
        const val ACTION_HANG_UP = "com.solnerix.app.call.HANG_UP"
    }

    override fun onReceive(context: Context, intent: Intent) {
        val callId = intent.getStringExtra("callId").orEmpty()
        when (intent.action) {
            ACTION_DECLINE -> CallManager.declineFromNotification(context.applicationContext, callId)
            ACTION_HANG_UP -> CallManager.hangUp(context.applicationContext)
        }
    }
}

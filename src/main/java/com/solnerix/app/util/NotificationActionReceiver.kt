package com.solnerix.app.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.RemoteInput
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Handles the action buttons on a chat message notification WITHOUT opening
 * the app:
 *  - Mark Read  : marks the conversation read and clears the notification.
 *  - Quick Reply: reads the typed text (RemoteInput), sends it via the shared
 *                 ConversationStore, marks the thread read, and re-posts the
 *                 notification so the reply shows inline.
 *
 * Uses goAsync() so the work can complete after onReceive returns.
 */
class NotificationActionReceiver : BroadcastReceiver() {
    // Own scope, not bound to any ViewModel or UI lifecycle.
    private val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.IO
    )

    override fun onReceive(context: Context, intent: Intent) {
        // Without the sender's username there is no conversation to act on, so the broadcast is
        // ignored.
        val from = intent.getStringExtra("notif_username") ?: return
        val fromName = intent.getStringExtra("notif_name") ?: from
        val avatarUrl = intent.getStringExtra("notif_photo")
        val app = context.applicationContext
        val ep = EntryPointAccessors.fromApplication(app, NotificationActionEntryPoint::class.java)
        val me = ep.userSession().currentUser.value?.username ?: ""
        // With no signed-in user the notification is cleared and the store is never called.
        if (me.isBlank()) { RichNotifications.cancelChat(app, from); return }

        // Every path after this point, including early returns and exceptions, must reach
        // pending.finish() in the finally block.
        val pending = goAsync()
        scope.launch {
            try {
                when (intent.action) {
                    "com.solnerix.app.action.MARK_READ" -> {
                        // Any failure here is swallowed, so the notification is still cancelled.
                        runCatching { ep.conversationStore().markConversationReadToLatest(me, from) }
                        RichNotifications.cancelChat(app, from)
                    }
                    "com.solnerix.app.action.REPLY" -> {
                        val reply = RemoteInput.getResultsFromIntent(intent)
                            ?.getCharSequence("reply_text")?.toString()?.trim().orEmpty()
                        // A blank reply leaves the notification unchanged; the finally block still
                        // finishes the broadcast.
                        if (reply.isEmpty()) return@launch
                        // Bound the send with a timeout; a failure or timeout counts as not sent.
                        val sent = withTimeoutOrNull(9_000) {
                            runCatching { ep.conversationStore().sendMessage(me, from, reply) }.getOrDefault(false)
                        } ?: false
                        // Mark the thread read whether or not the send succeeded.
                        runCatching { ep.conversationStore().markConversationReadToLatest(me, from) }
                        // Both branches re-post with mine = true, so the notification shows what
                        // the user typed even when the send failed.
                        if (sent) {
                            // Re-post so the user's reply appears inline in the thread.
                            RichNotifications.showMessage(
                                app, from, fromName, reply, avatarUrl,
                                RichNotifications.loadAvatar(app, avatarUrl), mine = true,
                            )
                        } else {
                            // Re-post the failed reply with a warning prefix.
                            RichNotifications.showMessage(
                                app, from, fromName, "\u26a0\uFE0F Couldn't send: $reply", avatarUrl,
                                RichNotifications.loadAvatar(app, avatarUrl), mine = true,
                            )
                        }
                    }
                }
            } finally {
                pending.finish()
            }
        }
    }
}

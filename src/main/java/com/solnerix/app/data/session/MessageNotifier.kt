/*
 * Keeps a signed-in user's chat and activity alerts running in the background, separate from any
 * screen. After `start`, it collects two store flows on its own scope. The unread-count flow sends
 * delivery receipts and plays the in-chat sound, using `lastSeenUnread`, `initializedOnce` and
 * `deliveredSent` as shared state. The notifications flow posts system notifications for new
 * non-message activity. Calling `start` again cancels and restarts both collectors, and `stop`
 * cancels both.
 */
package com.solnerix.app.data.session

import android.content.Context
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.solnerix.app.util.ActiveChatTracker
import com.solnerix.app.util.NotificationPrefs
import com.solnerix.app.util.PushDedupe
import com.solnerix.app.util.RichNotifications
import com.solnerix.app.util.SoundPlayer
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * App-wide notifier independent of composition/lifecycle: listens to
 * conversations for delivery receipts and the in-chat sound when a new
 * message arrives in the open chat, and to activity notifications to show
 * them as system notifications.
 */
@Singleton
class MessageNotifier @Inject constructor(
    @ApplicationContext private val context: Context,
    private val conversationStore: ConversationStore,
    private val soundPlayer: SoundPlayer,
    private val notificationStore: NotificationStore,
    private val notificationPrefs: NotificationPrefs
) {
    /**
     * `SupervisorJob` keeps a failed child, such as a `markDelivered` launch, from cancelling the
     * collectors; the handler only logs the exception.
     */
    private val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.Default +
            CoroutineExceptionHandler { _, e -> Log.w("MessageNotifier", "listener failed", e) }
    )
    private var job: Job? = null
    private var activityJob: Job? = null
    private var lastSeenUnread = mutableMapOf<String, Int>() // username -> last unread
    private var initializedOnce = false
    /**
     * `start` does not clear this map, so a restart does not send the same receipt again.
     */
    private val deliveredSent = ConcurrentHashMap<String, Long>() // username -> lastTimestamp

    init { createChannel() }

    private fun createChannel() { RichNotifications.ensureChannels(context) }

    fun start(myUsername: String) {
        startActivityAlerts(myUsername)
        job?.cancel()
        lastSeenUnread = mutableMapOf()
        initializedOnce = false
        job = scope.launch {
            conversationStore.listenToUnreadCounts(myUsername).collect { entries ->
                for ((username, entry) in entries) {
                    // A receipt is needed only when the other side sent the last message and it is
                    // newer than the delivered mark.
                    if (!entry.blocked && entry.lastSender.isNotBlank() &&
                        !entry.lastSender.equals(myUsername.trim(), ignoreCase = true) &&
                        entry.lastTimestamp > entry.deliveredToMe
                    ) {
                        val sent = deliveredSent[username] ?: 0L
                        // With 100 recorded and `lastTimestamp` 150, the map records 150 and one
                        // receipt is sent; a later emission still at 150 sends nothing.
                        if (sent < entry.lastTimestamp) {
                            deliveredSent[username] = entry.lastTimestamp
                            // A child coroutine lets the collector keep going without waiting for
                            // the store write.
                            launch {
                                conversationStore.markDelivered(myUsername, username, entry.lastTimestamp)
                            }
                        }
                    }
                    // A chat that was never seen counts as 0 unread, so its first positive count
                    // counts as growth.
                    val prev = lastSeenUnread[username] ?: 0
                    // Play the in-chat sound when the unread count grows for
                    // the chat that is currently open.
                    if (entry.unread > prev && initializedOnce &&
                        ActiveChatTracker.openChatUsername.equals(username, ignoreCase = true)
                    ) {
                        soundPlayer.play(context, com.solnerix.app.R.raw.insidenotification)
                    }
                    lastSeenUnread[username] = entry.unread
                }
                // Set only after the whole first batch is processed.
                initializedOnce = true
            }
        }
    }

    fun stop() { job?.cancel(); job = null; activityJob?.cancel(); activityJob = null }

    /**
     * Fires a system notification for every new (unread, post-start) activity
     * entry other than messages.
     */
    private fun startActivityAlerts(myUsername: String) {
        activityJob?.cancel()
        val joinedAt = System.currentTimeMillis() // only notify for things arriving AFTER start
        // Each ID is recorded before the checks, so an item skipped while the app is in the
        // foreground is never alerted later in this session.
        val notified = mutableSetOf<String>()
        activityJob = scope.launch {
            notificationStore.listenToNotifications(myUsername).collect { items ->
                val foregrounded = ProcessLifecycleOwner.get().lifecycle.currentState
                    .isAtLeast(Lifecycle.State.STARTED)
                val fresh = items.filter { !it.isRead && it.timestampMillis > joinedAt && it.id !in notified && it.type != "message" }
                for (a in fresh) {
                    notified.add(a.id)
                    // Skipped while in the foreground, when preferences
                    // disallow it, or when the same push was already shown.
                    if (!foregrounded && notificationPrefs.mayPush(a.type, a.fromUsername) &&
                        PushDedupe.firstTime(a.type, a.fromUsername, a.message)
                    ) {
                        // Loads the avatar off the default dispatcher before building the
                        // notification.
                        val avatar = withContext(Dispatchers.IO) { RichNotifications.loadAvatar(context, a.fromPhotoUri) }
                        if (a.type in setOf("campaign", "partner", "ads")) {
                            // Using the ID's hash as the notification ID means a repeated ID
                            // replaces the earlier notification.
                            RichNotifications.showCampaign(context, a.id.hashCode(), a.title ?: "SolneRix", a.message, a.targetId ?: "")
                        } else {
                            // When previews are off, the body is a generic line instead of the
                            // message.
                            val body = if (notificationPrefs.showPreviews) a.message else "New activity on SolneRix"
                            RichNotifications.showActivity(context, a.id.hashCode(), a.type, a.fromUsername, a.fromName, body, a.fromPhotoUri, avatar)
                        }
                    }
                }
            }
        }
    }
}

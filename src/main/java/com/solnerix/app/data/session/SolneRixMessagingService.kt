package com.solnerix.app.data.session

import android.graphics.Bitmap
import com.solnerix.app.data.call.CallManager
import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.util.ActiveChatTracker
import com.solnerix.app.util.ChatPrefs
import com.solnerix.app.util.NotificationPrefs
import com.solnerix.app.util.RichNotifications
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Private to this file, so every use here shares one id.
 */
private const val CHANNEL_ID = "solnerix_messages"

/**
 * Receives FCM pushes and turns them into system notifications.
 * Calls are delegated to [CallManager].
 */
@AndroidEntryPoint
class SolneRixMessagingService : Hilt_SolneRixMessagingService() {

    @Inject lateinit var conversationStore: ConversationStore
    @Inject lateinit var userSession: UserSession
    @Inject lateinit var userRepository: FirebaseUserRepository
    @Inject lateinit var notificationPrefs: NotificationPrefs

    private val scope = CoroutineScope(Dispatchers.IO)

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Keep the signed-in user's token fresh for targeted pushes.
        val uid = (userSession.currentUser.value as? RegisteredUser)?.uid ?: return
        // The token is only stored for a registered user. The write runs off the callback thread.
        scope.launch { userRepository.updateFcmToken(uid, token) }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        val data = remoteMessage.data
        val type = data["type"] ?: return

        // Connectivity check — proves the device is reachable.
        if (type == "push_test") {
            com.solnerix.app.util.PushCheck.arrived()
            // Show a real system notification for the test push.
            val text = data["message"].orEmpty()
            RichNotifications.showCampaign(
                this,
                7071,
                "SolneRix",
                text.ifBlank { "Test notification" },
                "",
            )
            return
        }

        // Call pushes go to CallManager before the preference, dedupe and private-mode handling
        // below, so those rules never apply to them.
        if (type == "call") {
            CallManager.onIncomingPush(applicationContext, data)
            return
        }
        if (type == "call_end") {
            CallManager.onCallEndPush(applicationContext, data["targetId"].orEmpty())
            return
        }

        val fromUsername = data["fromUsername"].orEmpty()
        // Display name from the push, falling back to the username, then the app name.
        val fromName = data["fromName"]?.takeIf { it.isNotBlank() } ?: fromUsername.ifBlank { "SolneRix" }
        val body = data["message"].orEmpty()

        // Honor the user's notification preferences — blocked pushes are dropped.
        if (!notificationPrefs.mayPush(type, fromUsername)) return
        // Show each push only once, keyed by type + sender + body.
        if (!com.solnerix.app.util.PushDedupe.firstTime(type, fromUsername, body)) return
        // Private mode: keep the notification but hide what it says.
        val displayBody = if (notificationPrefs.showPreviews) body else "New notification"

        // Verification notices, support replies and campaigns.
        if (type == "verification" || type == "support_reply" || type == "campaign") {
            // campaignId takes priority over ticketId. With neither present, the id is the type
            // plus the time.
            val id = data["campaignId"] ?: data["ticketId"] ?: ""
            // Adding the current time to the hash gives each push its own notification id, so a
            // second campaign with the same campaignId does not replace the first.
            RichNotifications.showCampaign(
                this, "$type$id${System.currentTimeMillis()}".hashCode(),
                data["title"]?.ifBlank { null } ?: "SolneRix", if (type == "campaign") body else displayBody, data["route"].orEmpty(),
            )
            return
        }

        // Group chat message.
        if (type == "group_message") {
            val gid = data["targetId"].orEmpty()
            if (gid.isBlank()) return
            if (!ChatPrefs.groupNotifications.value) return   // muted by the user
            // Open group chats are tracked under the key "group:<gid>", so a group never matches a
            // plain username.
            if (ActiveChatTracker.openChatUsername == "group:$gid") return
            val meta = RichNotifications.loadAvatar(this, data["fromPhotoUri"].takeIf { !it.isNullOrBlank() })
            RichNotifications.showGroupMessage(this, gid, fromName, displayBody, meta)
            return
        }

        // Someone went live — only notify while the app isn't in the foreground.
        if (type == "live_started") {
            val id = data["targetId"].orEmpty()
            // Ids containing a slash are dropped along with blank ones.
            if (id.isBlank() || '/' in id) return
            val onScreen = androidx.lifecycle.ProcessLifecycleOwner.get().lifecycle
                .currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)
            if (onScreen) return
            val meta = resolveSenderAvatar(fromUsername, data["fromPhoto"] ?: data["fromPhotoUri"])
            RichNotifications.showLive(this, id, fromName, displayBody, meta.second)
            return
        }

        // Other activity (follows etc.) — only while the app isn't in the foreground.
        if (type != "message") {
            val onScreen = androidx.lifecycle.ProcessLifecycleOwner.get().lifecycle
                .currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)
            if (onScreen) return
            val meta = resolveSenderAvatar(fromUsername, data["fromPhoto"] ?: data["fromPhotoUri"])
            RichNotifications.showActivity(
                this, "$type$fromUsername${System.currentTimeMillis()}".hashCode(),
                type, fromUsername, fromName, displayBody, meta.first, meta.second,
            )
            return
        }

        // Only "message" reaches this point. Without a sender there is nothing to mark delivered
        // or to notify about.
        if (fromUsername.isBlank()) return

        // Mark the sender's messages as delivered up to this message's time.
        val me = (userSession.currentUser.value as? RegisteredUser)?.username.orEmpty()
        if (me.isNotBlank()) {
            // A missing, non-numeric, zero or negative "at" falls back to the receive time. For
            // example, "0" becomes now.
            val messageAt = data["at"]?.toLongOrNull()?.takeIf { it > 0 } ?: System.currentTimeMillis()
            scope.launch { conversationStore.markDelivered(me, fromUsername, messageAt) }
        }

        // Skip if this chat is already open.
        val openChat = ActiveChatTracker.openChatUsername
        if (openChat == fromUsername) return

        // Ask the store whether to notify. Bounded so a slow server can't hold the
        // push callback; on timeout or failure, notify.
        val me2 = (userSession.currentUser.value as? RegisteredUser)?.username.orEmpty()
        // withTimeoutOrNull yields null after 3 s and runCatching turns a thrown error into true,
        // so "!= false" lets both through. Only an explicit false from shouldNotify suppresses the
        // notification.
        val allow = runBlocking {
            kotlinx.coroutines.withTimeoutOrNull(3000L) {
                runCatching { conversationStore.shouldNotify(me2, fromUsername) }.getOrDefault(true)
            } != false
        }
        if (!allow) return

        // Sender's photo — from the push itself if present, else fetch it (blocking,
        // since Messaging's callback runs on a background thread).
        val meta = resolveSenderAvatar(fromUsername, data["fromPhoto"] ?: data["fromPhotoUri"])
        RichNotifications.showMessage(this, fromUsername, fromName, displayBody, meta.first, meta.second)
    }

    /** Find a sender's photo URL + bitmap: from the push if present, else fetch it. */
    private fun resolveSenderAvatar(username: String, fromPush: String?): Pair<String?, Bitmap?> {
        if (username.isBlank()) return null to null
        // When the push carries no photo, a lookup that fails or takes over 3 s leaves uri null,
        // and loadAvatar is then called with null.
        val uri = fromPush?.takeIf { it.isNotBlank() }
            ?: runBlocking {
                kotlinx.coroutines.withTimeoutOrNull(3000L) {
                    runCatching { userRepository.getAccountByUsername(username)?.profilePhotoUri }.getOrNull()
                }
            }
        return uri to RichNotifications.loadAvatar(this, uri)
    }
}

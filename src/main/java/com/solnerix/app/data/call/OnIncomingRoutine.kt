/*
 * Sets up shared CallManager state for an incoming call and alerts the user. Blank or already
 * handled ids return early. The id is recorded before the active-call check, so an id arriving
 * during an active call is ignored too. Otherwise state is reset and filled, then the call rings.
 * If the app is in the foreground, the call screen opens; if not, the avatar is loaded and a
 * notification is posted. A missed-call check is then scheduled.
 */
package com.solnerix.app.data.call

import android.content.Context
import android.graphics.Bitmap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun onIncomingRoutine(
    ctx: Context, id: String, username: String, name: String, photo: String, video: Boolean
) {
    CallManager.app = ctx
    if (id.isBlank() || id in CallManager.handled) return
    CallManager.handled.add(id)
    // Caps the dedupe set at 50 by removing first() entries.
    while (CallManager.handled.size > 50) CallManager.handled.remove(CallManager.handled.first())
    if (CallManager.active) return          // already in a call

    CallManager.reset()
    CallManager.outgoing = false
    CallManager.callId = id
    CallManager.peer.value = CallManager.Peer(username, name.ifBlank { username.removePrefix("@") }, photo)
    CallManager.video.value = video
    CallManager.camOn.value = video
    CallManager.speakerOn.value = video
    CallManager.phase.value = CallManager.Phase.INCOMING
    CallManager.watchDoc(id)
    CallManager.bg.launch { ringIncoming(id, ctx) }

    if (CallManager.appInForeground()) {
        // App is open: ring in-app and open the call screen right away.
        CallManager.startRinging(ctx)
        CallManager.openScreen(ctx)
        CallManager.bg.launch { loadIncomingAvatar(ctx, photo) }
    } else {
        // App in background: load the peer's avatar, then post the incoming-call notification.
        val avatar: Bitmap? = withContext(Dispatchers.IO) { incomingAvatarBlock(ctx, photo) }
        CallManager.peerAvatar = avatar
        // The avatar load suspends, so the phase or call id may have changed meanwhile; the
        // notification is skipped if so.
        if (CallManager.phase.value != CallManager.Phase.INCOMING || CallManager.callId != id) return
        CallNotifications.showIncoming(ctx, id, CallManager.peer.value?.name ?: "", video, avatar)
    }
    CallManager.jobs += CallManager.main.launch { finishIfMissed(id) }
}

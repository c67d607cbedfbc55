package com.solnerix.app.data.call

import android.content.Context
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun loadPeerAvatar(photo: String, ctx: Context) {
    // A timeout yields null, so peerAvatar keeps its previous value in that case.
    withTimeoutOrNull(4000) { CallManager.bg.async { loadAvatarBlock(ctx, photo) }.await() }?.let { bmp ->
        // Only apply the avatar if the peer hasn't changed while it was loading.
        if (CallManager.peer.value?.photo == photo) CallManager.peerAvatar = bmp
    }
}

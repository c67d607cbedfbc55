/*
 * Sets CallManager.peerAvatar to the loaded avatar, or to null when loading exceeds four seconds.
 */
package com.solnerix.app.data.call

import android.content.Context
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun loadIncomingAvatar(ctx: Context, photo: String) {
    CallManager.peerAvatar = withTimeoutOrNull(4000) { CallManager.bg.async { incomingAvatarBlock(ctx, photo) }.await() }
}

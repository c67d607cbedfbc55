/*
 * Starts a call to the item's peer through CallManager, passing peer username, name and photo; the
 * boolean says whether it is video.
 */
package com.solnerix.app.presentation.call

import android.content.Context

import com.solnerix.app.data.call.CallManager

internal class StartOutgoingCall(
    private val context: Context,
    private val item: CallLogItem,
) : (Boolean) -> Unit {
    override fun invoke(isVideo: Boolean) {
        CallManager.startOutgoing(context, item.peerUsername, item.peerName, item.peerPhoto, isVideo)
    }
}

/*
 * Requests a server call ticket for the peer, using the current video flag.
 */
package com.solnerix.app.data.call

internal suspend fun startCallTicket(peer: CallManager.Peer): CallApi.Ticket =
    CallApi.start(peer.username, CallManager.video.value)

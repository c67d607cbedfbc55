package com.solnerix.app.data.call

import android.content.Context

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Initiates an outgoing call and connects to LiveKit.
 *
 * Step 1 — request a ticket from the server (finishes with the server's error message if this fails).
 * Step 2 — check the caller is still in OUTGOING state (not cancelled).
 * Step 3 — record [CallManager.callId] and watch the call document.
 * Step 4 — connect to the media room.
 * Step 5 — spawn a watcher job on the main scope.
 * If steps after the ticket fail, the server call is ended and the call is finished locally.
 */
internal suspend fun CoroutineScope.placeCall(ctx: Context) {
    try {
        // No peer is selected, so there is nothing to call. The finally block still clears
        // placing.
        val target = CallManager.peer.value ?: return

        // ① Request the LiveKit ticket from the server without letting cancellation interrupt it.
        val ticket = withContext(NonCancellable) { startCallTicket(target) }

        // ② If the phase is no longer OUTGOING or this scope was cancelled,
        //    hand the ticket off in the background and stop.
        if (CallManager.phase.value != CallManager.Phase.OUTGOING || !isActive) {
            // The server has already issued the ticket, so it goes to handleTicket on bg, which
            // outlives this scope.
            CallManager.bg.launch { endPlacedCall(ticket) }
            return
        }

        // ③ Commit to the call.
        CallManager.callId = ticket.call.id
        // Prefer the server's callee profile, falling back to the local one.
        CallManager.peer.value = CallManager.Peer(
            username = ticket.call.calleeUsername.ifBlank { target.username },
            name     = ticket.call.calleeName.ifBlank { target.name },
            photo    = ticket.call.calleePhoto.ifBlank { target.photo },
        )
        CallManager.watchDoc(ticket.call.id)

        // ④ Connect to the LiveKit media room.
        CallManager.connect(ctx, ticket.url, ticket.token)

        // ⑤ Watch the connection for drops.
        CallManager.jobs.add(CallManager.main.launch { CallManager.watchConnection() })

    } catch (e: CancellationException) {
        // Rethrow so cancellation propagates instead of being reported below as a connection
        // failure.
        throw e
    } catch (e: CallApi.CallError) {
        // The server's message is shown, and the fallback covers a null message.
        CallManager.finish(e.message ?: "Couldn't call. Try again.")
    } catch (_: Exception) {
        // End the call remotely if an id was already assigned, then finish locally.
        val id = CallManager.callId
        // This is launched on bg so the remote end still runs while this scope unwinds.
        if (id.isNotBlank()) CallManager.bg.launch { endCallById(id) }
        CallManager.finish("Couldn't connect the call. Check your internet and try again.")
    } finally {
        // This runs on every exit, including early returns and cancellation, so placing never
        // stays set.
        CallManager.placing = false
    }
}

package com.solnerix.app.data.call

import android.content.Context
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

/**
 * The callee answers: fetch a ticket from the server and connect to the room with it,
 * finishing the call with a message if that fails.
 */
suspend fun answerCall(id: String, ctx: Context) {
    try {
        val t = CallApi.answer(id)
        CallManager.connect(ctx, t.url, t.token)
    } catch (e: CancellationException) {
        throw e
    } catch (e: CallApi.CallError) {
        CallManager.finish(if (e.ended) "This call has ended" else e.message
            ?: "Couldn't answer. Try again.")
    } catch (e: Exception) {
        // Tell the server the call is over, and show one clean message rather than the raw error.
        CallManager.bg.launch { CallApi.end(id) }
        CallManager.finish("Couldn't connect the call. Check your internet and try again.")
    }
}

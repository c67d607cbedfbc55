package com.solnerix.app.data.call

import com.solnerix.app.data.live.LiveApi
import org.json.JSONObject

/**
 * Client for the call endpoints of the app's backend (the base URL and sign-in of [LiveApi]).
 * The server keeps each call in `calls/{id}` and hands out LiveKit tickets.
 */
object CallApi {

    /** The call as the server describes it. */
    data class Call(
        val id: String,
        val callerUsername: String,
        val calleeUsername: String,
        val calleeName: String,
        val calleePhoto: String,
        val video: Boolean,
    )

    /** Connection details for a call's media room. */
    data class Ticket(val call: Call, val url: String, val token: String)

    /** A refusal from the server; [ended] when the call is already over. */
    class CallError(message: String, val ended: Boolean = false) : Exception(message)

    private suspend fun call(path: String, body: JSONObject): JSONObject = try {
        LiveApi.call("POST", path, body)
    } catch (e: LiveApi.LiveError) {
        throw CallError(e.message ?: "Something went wrong. Try again.", e.ended)
    }

    /** Starts a call to [username] and returns the caller's ticket. */
    suspend fun start(username: String, video: Boolean): Ticket =
        call("/api/app/call/start", JSONObject().put("to", username).put("video", video)).toTicket()

    /** The callee's ticket for call [id]. */
    suspend fun answer(id: String): Ticket = call("/api/app/call/answer", JSONObject().put("callId", id)).toTicket()

    /** Tells the server the callee's device is ringing; returns the media server URL to warm up ("" if none). */
    suspend fun ring(id: String): String = call("/api/app/call/ring", JSONObject().put("callId", id)).optString("url")

    suspend fun decline(id: String) {
        call("/api/app/call/decline", JSONObject().put("callId", id))
    }

    suspend fun end(id: String) {
        call("/api/app/call/end", JSONObject().put("callId", id))
    }

    private fun JSONObject.toTicket(): Ticket {
        val c = optJSONObject("call") ?: JSONObject()
        return Ticket(
            call = Call(
                id = c.optString("id"),
                callerUsername = c.optString("callerUsername"),
                calleeUsername = c.optString("calleeUsername"),
                calleeName = c.optString("calleeName"),
                calleePhoto = c.optString("calleePhoto"),
                video = c.optBoolean("video"),
            ),
            url = optString("url"),
            token = optString("token"),
        )
    }
}

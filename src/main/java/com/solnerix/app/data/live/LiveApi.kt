/*
 * Sends authenticated JSON requests to a live-video HTTP backend and maps the replies into data
 * classes. Every public call goes through call, which gets a Firebase ID token and resolves the
 * base URL through base(). It then sends the request over HttpURLConnection on the IO dispatcher
 * and turns any non-2xx status or transport error into a LiveError. start and join build a Ticket
 * from the reply with toLive, end builds a Summary, and report only sends. available and end catch
 * errors and return a message or null instead of throwing. The cached base URL is the only shared
 * state.
 */
package com.solnerix.app.data.live

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/**
 * Client for the live backend, authenticated with a Firebase ID token. The base URL
 * is read from `app_config/api` and cached after the first successful read.
 */
object LiveApi {

    /**
     * Stays null until a non-blank value has been read, so every call repeats the Firestore lookup
     * until one succeeds.
     */
    private var base: String? = null

    data class Live(
        val id: String,
        val hostUsername: String,
        val hostName: String,
        val hostPhoto: String,
        val title: String,
        val status: String,
        val startedAt: Long,
        val viewerCount: Int,
        val likes: Int,
    )

    /** Connection details returned when starting or joining a live. */
    data class Ticket(
        val live: Live,
        val url: String,
        val token: String,
        val maxMinutes: Int = 0,
    )

    data class Summary(
        val durationSec: Long,
        val peakViewers: Int,
        val totalViewers: Int,
        val likes: Int,
        val comments: Int,
    )

    /**
     * A code of 0 marks a failure with no HTTP status. follow, ended and busy copy boolean flags
     * from the error body, and ended is also set for HTTP 410.
     */
    class LiveError(
        message: String,
        val code: Int = 0,
        val follow: Boolean = false,
        val ended: Boolean = false,
        val busy: Boolean = false,
    ) : Exception(message)

    /**
     * Any Firestore failure or missing field collapses to an empty string, which is reported as a
     * 503 LiveError instead of the underlying exception. Trailing slashes are trimmed, so a stored
     * value ending in "/" joins cleanly with paths that start with "/".
     */
    private suspend fun base(): String {
        base?.let { return it }
        val fetched = runCatching {
            FirebaseFirestore.getInstance().collection("app_config").document("api").get().await()
                .getString("base")?.trimEnd('/')
        }.getOrNull().orEmpty()
        if (fetched.isBlank()) throw LiveError("Live videos aren't switched on yet. Please try again later.", 503)
        base = fetched
        return fetched
    }

    /** One authed request. Throws [LiveError] with the server's reason on failure. */
    internal suspend fun call(method: String, path: String, body: JSONObject? = null): JSONObject =
        withContext(Dispatchers.IO) {
            // With a false argument, getIdToken may reuse a cached token. No signed-in user or a
            // null token becomes a 401.
            val token = FirebaseAuth.getInstance().currentUser?.getIdToken(false)?.await()?.token
                ?: throw LiveError("Please sign in again", 401)
            val url = base() + path
            val conn = (URL(url).openConnection() as HttpURLConnection).apply {
                requestMethod = method
                connectTimeout = 15_000
                readTimeout = 25_000
                setRequestProperty("Authorization", "Bearer $token")
                setRequestProperty("Accept", "application/json")
                if (body != null) {
                    doOutput = true
                    setRequestProperty("Content-Type", "application/json")
                }
            }
            try {
                if (body != null) conn.outputStream.use { it.write(body.toString().toByteArray()) }
                // Reading responseCode is what sends the request. Outside 2xx the body comes from
                // errorStream, which can be null and then gives empty text.
                val code = conn.responseCode
                val stream = if (code in 200..299) conn.inputStream else conn.errorStream
                val text = stream?.bufferedReader()?.use { it.readText() }.orEmpty()
                // An empty or non-JSON body becomes an empty object, so the opt lookups below fall
                // back to defaults. For example, a 502 with an HTML page becomes "Something went
                // wrong (502). Try again."
                val json = runCatching { JSONObject(text) }.getOrDefault(JSONObject())
                if (code !in 200..299) {
                    throw LiveError(
                        json.optString("error").ifBlank { "Something went wrong ($code). Try again." },
                        code = code,
                        follow = json.optBoolean("follow", false),
                        ended = json.optBoolean("ended", false) || code == 410,
                        busy = json.optBoolean("busy", false),
                    )
                }
                json
            } catch (e: LiveError) {
                throw e
            } catch (e: Exception) {
                throw LiveError("No connection. Check your internet and try again.")
            } finally {
                // The connection is released on success and on every failure path.
                conn.disconnect()
            }
        }

    /** Whether live is switched on, with a message to show if it isn't. */
    suspend fun available(): Pair<Boolean, String> = try {
        val json = call("GET", "/api/app/live/config")
        // ready is checked before enabled, so a config with neither flag set reports "not switched
        // on" rather than "paused".
        when {
            !json.optBoolean("ready") -> false to "Live videos aren't switched on yet. Please try again later."
            !json.optBoolean("enabled") -> false to "Live videos are paused right now. Please try again later."
            else -> true to ""
        }
    } catch (e: Throwable) {
        // Since call and base() throw LiveError with readable messages, those messages reach the
        // caller as they are.
        false to (e.message ?: "No connection. Check your internet and try again.")
    }

    suspend fun start(title: String): Ticket {
        val json = call("POST", "/api/app/live/start", JSONObject().put("title", title).put("platform", "android"))
        // A reply without a "live" object still gives a Ticket, with an all-empty Live. maxMinutes
        // is 0 when absent.
        val liveObj = json.optJSONObject("live") ?: JSONObject()
        return Ticket(
            live = liveObj.toLive(),
            url = json.optString("url"),
            token = json.optString("token"),
            maxMinutes = json.optInt("maxMinutes"),
        )
    }

    suspend fun join(liveId: String): Ticket {
        val json = call("POST", "/api/app/live/join", JSONObject().put("liveId", liveId))
        // join never reads maxMinutes, so it keeps its default of 0.
        return Ticket(live = (json.optJSONObject("live") ?: JSONObject()).toLive(), url = json.optString("url"), token = json.optString("token"))
    }

    suspend fun end(liveId: String): Summary? = try {
        // A missing "summary" object still yields a Summary with every count at 0. Only a thrown
        // error gives null.
        val s = call("POST", "/api/app/live/end", JSONObject().put("liveId", liveId)).optJSONObject("summary")
        Summary(
            durationSec = s?.optLong("durationSec") ?: 0,
            peakViewers = s?.optInt("peakViewers") ?: 0,
            totalViewers = s?.optInt("totalViewers") ?: 0,
            likes = s?.optInt("likes") ?: 0,
            comments = s?.optInt("comments") ?: 0,
        )
    } catch (e: Throwable) {
        null
    }

    /**
     * Unlike end, errors from call propagate to the caller.
     */
    suspend fun report(liveId: String, reason: String, note: String = "") {
        call("POST", "/api/app/live/report", JSONObject().put("liveId", liveId).put("reason", reason).put("note", note))
    }

    /**
     * Accepts a null receiver, and every field falls back to an empty string or 0 when the key is
     * missing.
     */
    private fun JSONObject?.toLive() = Live(
        id = this?.optString("id").orEmpty(),
        hostUsername = this?.optString("hostUsername").orEmpty(),
        hostName = this?.optString("hostName").orEmpty(),
        hostPhoto = this?.optString("hostPhoto").orEmpty(),
        title = this?.optString("title").orEmpty(),
        status = this?.optString("status").orEmpty(),
        startedAt = this?.optLong("startedAt") ?: 0,
        viewerCount = this?.optInt("viewerCount") ?: 0,
        likes = this?.optInt("likes") ?: 0,
    )

    /** Report reasons as (key, label) pairs. */
    val REPORT_REASONS = listOf(
        "nudity" to "Nudity or sexual content",
        "violence" to "Violence or dangerous acts",
        "hate" to "Hate speech or mocking religion",
        "harassment" to "Bullying or harassment",
        "scam" to "Scam or fraud",
        "minor" to "A child at risk",
        "other" to "Something else",
    )
}

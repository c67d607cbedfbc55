package com.solnerix.app.data.ai

import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Client of the AI backend. The address is [AiServer.URL] unless the `solnerix.ai.url` system
 * property names another (runs and tests point it at this machine).
 *
 * `POST /chat` answers with one JSON object a line: `{"type":"text","text":…}` pieces of the
 * answer, then `{"type":"done","stop":…}`; `{"type":"refusal"}` or `{"type":"error","message":…}`
 * instead when it won't or can't answer.
 */
@Singleton
class AiClient @Inject constructor(private val store: AiStore) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val base: String get() = (System.getProperty("solnerix.ai.url") ?: AiServer.URL).trimEnd('/')

    private fun open(path: String, method: String): HttpURLConnection =
        (URL(base + path).openConnection() as HttpURLConnection).apply {
            requestMethod = method
            connectTimeout = 10_000
            readTimeout = 60_000
            setRequestProperty("X-App-Token", AiServer.APP_TOKEN)
            if (method == "POST") {
                doOutput = true
                setRequestProperty("Content-Type", "application/json")
            }
        }

    /** The backend's health answer, or null when it doesn't answer. */
    suspend fun status(): String? = withContext(Dispatchers.IO) {
        runCatching {
            val conn = open("/health", "GET")
            try { if (conn.responseCode in 200..299) conn.inputStream.bufferedReader().readText() else null } finally { conn.disconnect() }
        }.getOrNull()
    }

    /** Streams the answer to the last user message of [messages]. */
    fun chat(
        messages: List<AiMessage>,
        mode: AiMode,
        sources: List<KnowledgeItem>,
        progress: String?,
        attachment: Attachment?,
    ): Flow<AiEvent> = flow {
        val s = store.settings
        val body = JSONObject()
            .put("mode", mode.name).put("instructions", mode.instructions)
            .put("language", s.language).put("madhab", s.madhab).put("style", s.style)
            .put("progress", progress ?: "")
            .put("messages", JSONArray().apply {
                messages.filter { it.error == null }.forEach { put(JSONObject().put("role", it.role).put("text", it.text)) }
            })
            .put("sources", JSONArray().apply {
                sources.forEach {
                    put(JSONObject().put("kind", it.kind).put("reference", it.reference).put("title", it.title)
                        .put("arabic", it.arabic).put("bengali", it.bengali).put("english", it.english))
                }
            })
        attachment?.let { body.put("attachment", JSONObject().put("name", it.name).put("mediaType", it.mediaType).put("base64", it.base64)) }
        val conn = try {
            open("/chat", "POST").also { c -> c.outputStream.use { it.write(body.toString().toByteArray()) } }
        } catch (e: Exception) {
            emit(AiEvent.Failure("Couldn't reach the assistant. Check your internet.", canUseOffline = true)); return@flow
        }
        try {
            val code = try { conn.responseCode } catch (e: Exception) { -1 }
            if (code !in 200..299) {
                emit(AiEvent.Failure("The assistant is unavailable right now ($code).", canUseOffline = true))
                return@flow
            }
            var done = false
            conn.inputStream.bufferedReader().useLines { lines ->
                for (line in lines) {
                    val json = runCatching { JSONObject(line) }.getOrNull() ?: continue
                    when (json.optString("type")) {
                        "text" -> emit(AiEvent.Text(json.optString("text")))
                        "done" -> { emit(AiEvent.Done(json.optString("stop"))); done = true }
                        "refusal" -> { emit(AiEvent.Refusal); done = true }
                        "error" -> { emit(AiEvent.Failure(json.optString("message", "Something went wrong."), canUseOffline = false)); done = true }
                    }
                    if (done) break
                }
            }
            if (!done) emit(AiEvent.Failure("The answer was cut off. Please try again.", canUseOffline = false))
        } finally {
            conn.disconnect()
        }
    }.flowOn(Dispatchers.IO)

    /** Sends a rating or report of an answer; failures are dropped. */
    fun sendFeedback(kind: String, reason: String, note: String, question: String, answer: String) {
        scope.launch {
            runCatching {
                val conn = open("/feedback", "POST")
                try {
                    conn.outputStream.use {
                        it.write(JSONObject().put("kind", kind).put("reason", reason).put("note", note)
                            .put("question", question).put("answer", answer).toString().toByteArray())
                    }
                    conn.responseCode
                } finally { conn.disconnect() }
            }
        }
    }
}

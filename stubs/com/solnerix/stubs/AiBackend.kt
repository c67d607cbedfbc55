/*
 * Stand-in for the AI backend (AiClient, RecitationRepository's judge). A language model can't be had:
 * a question is answered from the knowledge file it ships (stubs/resources/stand-ins/ai-knowledge.json)
 * and the sources the app sends along, picked by the words they share with the question, in the
 * stream format AiClient reads (one JSON object a line). Feedback is recorded. The recitation judge
 * can't hear: it scores the WAV's signal (length, loudness, pauses).
 */
package com.solnerix.stubs

import android.util.Base64
import com.sun.net.httpserver.HttpExchange
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Collections
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.sqrt
import org.json.JSONArray
import org.json.JSONObject

object AiBackend {
    /** Every rating or report the app sent, newest last. */
    val feedback: MutableList<JSONObject> = Collections.synchronizedList(mutableListOf())

    private val knowledge: List<Pair<String, String>> by lazy {
        val arr = JSONArray(resource("ai-knowledge.json")?.decodeToString() ?: "[]")
        (0 until arr.length()).map { arr.getJSONObject(it).let { o -> o.getString("topic") + " " + o.getString("answer") to o.getString("answer") } }
    }

    fun handle(ex: HttpExchange) {
        when (ex.requestURI.path.removePrefix("/ai")) {
            "/health" -> ex.json(200, JSONObject().put("ok", true))
            "/chat" -> chat(ex)
            "/feedback" -> { feedback += ex.body(); ex.json(200, JSONObject().put("ok", true)) }
            "/recitation/judge" -> ex.json(200, judge(ex.body()))
            else -> ex.error(404, "Not found")
        }
    }

    internal fun words(text: String): Set<String> =
        text.lowercase().split(Regex("[^\\p{L}\\p{N}]+")).filter { it.length > 2 }.toSet()

    /** The best answer for [question] among the shipped knowledge and [sources], or null when none shares a word. */
    internal fun answer(question: String, sources: JSONArray?): String? {
        val asked = words(question)
        val candidates = knowledge + (0 until (sources?.length() ?: 0)).map { i ->
            val s = sources!!.getJSONObject(i)
            val text = listOf(s.optString("arabic"), s.optString("english"), "— " + s.optString("reference"))
                .filter { it.isNotBlank() && it != "— " }.joinToString("\n\n")
            s.optString("title") + " " + s.optString("english") to "**${s.optString("title")}**\n\n$text"
        }
        return candidates.map { (key, text) -> (words(key) intersect asked).size to text }
            .filter { it.first > 0 }.maxByOrNull { it.first }?.second
    }

    private fun chat(ex: HttpExchange) {
        val body = ex.body()
        val messages = body.optJSONArray("messages") ?: JSONArray()
        val question = (messages.length() - 1 downTo 0).map { messages.getJSONObject(it) }
            .firstOrNull { it.optString("role") == "user" }?.optString("text").orEmpty()
        val text = answer(question, body.optJSONArray("sources"))
            ?: "I don't have a verified answer to that in my library. Please ask a qualified scholar."
        val lines = text.split(Regex("(?<=\\n\\n)")).map { JSONObject().put("type", "text").put("text", it).toString() } +
            JSONObject().put("type", "done").put("stop", "end").toString()
        ex.send(200, lines.joinToString("\n", postfix = "\n").toByteArray(), "application/x-ndjson")
    }

    /** Scores a recitation from its 16-bit PCM WAV: silence is no recitation; pauses cost fluency. */
    internal fun judge(body: JSONObject): JSONObject {
        val wav = runCatching { Base64.decode(body.optString("audio"), Base64.DEFAULT) }.getOrDefault(ByteArray(0))
        val pcm = if (wav.size > 44) ByteBuffer.wrap(wav, 44, wav.size - 44).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer() else null
        val samples = ShortArray(pcm?.remaining() ?: 0).also { pcm?.get(it) }
        val windows = samples.toList().chunked(800).map { w -> sqrt(w.sumOf { it.toDouble() * it } / w.size) }
        val voiced = windows.count { it > 500 }
        if (windows.isEmpty() || voiced * 5 < windows.size) {
            return JSONObject().put("matched", false).put("playback", false).put("accuracy", 0).put("tajweed", 0)
                .put("fluency", 0).put("voice", 0).put("overall", 0).put("missed", JSONArray()).put("notes", JSONArray())
                .put("feedback", "No recitation was heard. Hold the phone closer and recite again.")
        }
        val fluency = (100.0 * voiced / windows.size).roundToInt()
        val peak = samples.maxOf { abs(it.toInt()) }
        val voice = (100.0 * peak / Short.MAX_VALUE).roundToInt().coerceIn(0, 100)
        val overall = (fluency + voice) / 2
        return JSONObject().put("matched", true).put("playback", false).put("accuracy", overall).put("tajweed", overall)
            .put("fluency", fluency).put("voice", voice).put("overall", overall).put("missed", JSONArray())
            .put("notes", JSONArray().apply { if (fluency < 70) put("Long pauses between words") })
            .put("feedback", if (overall >= 70) "Steady and clear. Keep going!" else "Recite a little louder and without long pauses.")
    }
}

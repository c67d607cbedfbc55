/*
 * Keeps the AI assistant's stored state: small values (settings, recent questions, mode counts, a
 * wisdom index, saved answers) live in preferences that AccountScope resolves on every access, and
 * each conversation is one JSON file in a directory that AccountScope also resolves. Conversation
 * files are written by toJson and read back by fromJson, so both must agree on key names. list()
 * and search() reread every file on each call. Files that fail to parse are skipped rather than
 * failing the call.
 */
package com.solnerix.app.data.ai

import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import com.solnerix.app.util.AccountScope
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONObject

@Singleton
class AiStore @Inject constructor(@ApplicationContext private val context: Context) {
    /**
     * The root directory is created once, at construction; dir wraps it through AccountScope on
     * each use.
     */
    private val rootDir = java.io.File(context.filesDir, "ai_conversations").apply { mkdirs() }
    /**
     * This is a getter, not a stored field, so each use calls AccountScope.prefs again.
     */
    private val prefs: SharedPreferences get() = AccountScope.prefs(context, "solnerix_ai")
    private val dir get() = AccountScope.dir(rootDir)

    /**
     * A stored "device" value wins. Otherwise ANDROID_ID is used, or a random UUID when that is
     * null, cut to 32 characters and saved. The result is cached for this singleton's lifetime.
     */
    val deviceId: String by lazy {
        prefs.getString("device", null) ?: run {
            val id = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                ?: java.util.UUID.randomUUID().toString()
            id.take(32).also { prefs.edit().putString("device", it).apply() }
        }
    }

    /**
     * The defaults are memory off, language "app", madhab empty and style "balanced".
     */
    var settings: AiSettings
        get() = AiSettings(
            memory = prefs.getBoolean("memory", false),
            language = when (val raw = prefs.getString("lang", "app") ?: "app") {
                "auto" -> raw
                else -> raw
            },
            madhab = prefs.getString("madhab", "") ?: "",
            style = prefs.getString("style", "balanced") ?: "balanced",
        )
        set(v) {
            // All four values go in one edit, committed asynchronously by apply().
            prefs.edit()
                .putBoolean("memory", v.memory).putString("lang", v.language)
                .putString("madhab", v.madhab).putString("style", v.style).apply()
        }

    /** A setting by the AI settings screen's name; memoryEnabled and answerStyle are [settings]' memory and style. */
    fun setting(key: String): Any? = prefs.all[settingKey(key)]
    /**
     * Boolean and Int values are stored natively; anything else is stored as its string, so
     * setting() returns a String for a Long, for example.
     */
    fun setSetting(key: String, value: Any) = prefs.edit().apply {
        when (value) { is Boolean -> putBoolean(settingKey(key), value); is Int -> putInt(settingKey(key), value); else -> putString(settingKey(key), value.toString()) }
    }.apply()
    /**
     * Only these two names are remapped. Other names pass through unchanged and share the key
     * space with "recent_q", "saved" and the others.
     */
    private fun settingKey(key: String) = when (key) { "memoryEnabled" -> "memory"; "answerStyle" -> "style"; else -> key }

    // Recent questions are stored joined by the ASCII unit separator.
    fun recentQuestions(): List<String> =
        (prefs.getString("recent_q", "") ?: "").split("\u001f").filter { it.isNotBlank() }

    /**
     * The newest question goes first, with duplicates removed and the list capped at 20. For
     * example, adding " b " to [a, b, c] gives [b, a, c].
     */
    fun addRecentQuestion(q: String) {
        val trimmed = q.trim()
        val list = (listOf(trimmed) + recentQuestions().filter { it != trimmed }).take(20)
        prefs.edit().putString("recent_q", list.joinToString("\u001f")).apply()
    }

    /**
     * Every AiMode entry is present; modes never bumped map to 0.
     */
    fun modeCounts(): Map<AiMode, Int> =
        AiMode.entries.associateWith { prefs.getInt("mode_${it.name}", 0) }

    /**
     * Counts are keyed by enum name, so renaming an entry starts its count from zero.
     */
    fun bumpMode(mode: AiMode) {
        prefs.edit().putInt("mode_${mode.name}", prefs.getInt("mode_${mode.name}", 0) + 1).apply()
    }

    /**
     * The value is -1 until first set.
     */
    var wisdomIndex: Int
        get() = prefs.getInt("wisdom", -1)
        set(v) { prefs.edit().putInt("wisdom", v).apply() }

    /**
     * Pinned conversations come first, then the most recently updated. A null listing gives an
     * empty list.
     */
    fun list(): List<AiConversation> =
        dir.listFiles { f -> f.name.endsWith(".json") }
            ?.mapNotNull { runCatching { fromJson(JSONObject(it.readText())) }.getOrNull() }
            ?.sortedWith(compareByDescending<AiConversation> { it.pinned }.thenByDescending { it.updated })
            ?: emptyList()

    /**
     * Returns null both when the file is missing and when it fails to parse.
     */
    fun get(id: String): AiConversation? {
        val f = java.io.File(dir, "$id.json")
        return if (f.exists()) runCatching { fromJson(JSONObject(f.readText())) }.getOrNull() else null
    }

    /**
     * Overwrites the file named by the id. I/O errors are not caught here.
     */
    fun save(c: AiConversation) = java.io.File(dir, "${c.id}.json").writeText(toJson(c).toString())

    fun delete(id: String) { java.io.File(dir, "$id.json").delete() }

    /**
     * Deletes every file in the directory, not only the .json files.
     */
    fun deleteAll() { dir.listFiles()?.forEach { it.delete() } }

    /**
     * The id is "c", then the millisecond time, then three random digits. For example, time 1000
     * plus 482 gives "c1000482".
     */
    fun newConversation(mode: AiMode): AiConversation {
        val now = System.currentTimeMillis()
        return AiConversation(
            id = "c${now}${(100..999).random()}",
            title = mode.label,
            mode = mode,
            created = now,
            updated = now,
        )
    }

    /**
     * Matching is case-insensitive and checks the title or any message text. A blank query returns
     * the full list.
     */
    fun search(query: String): List<AiConversation> {
        val q = query.trim().lowercase()
        if (q.isBlank()) return list()
        return list().filter { c ->
            c.title.lowercase().contains(q) || c.messages.any { it.text.lowercase().contains(q) }
        }
    }

    /**
     * Any role other than "user" is labelled as the assistant. Each body is the parsed answer's
     * body, not the raw text.
     */
    fun exportText(c: AiConversation): String = buildString {
        append("${c.title}\n${c.mode.label}\n\n")
        for (m in c.messages) {
            append(if (m.role == "user") "🧑 You:\n" else "🤖 AI Deen Assistant:\n")
            append(parseAnswer(m.text).body).append("\n")
            if (m.sources.isNotEmpty()) append("Sources: ${m.sources.joinToString("; ")}\n")
            append("\n")
        }
        append("Exported from SolneRix")
    }

    /**
     * One malformed entry empties the whole result. Only "id" is required; the other fields fall
     * back to defaults.
     */
    fun saved(): List<SavedAnswer> = runCatching {
        val arr = org.json.JSONArray(prefs.getString("saved", "[]"))
        (0 until arr.length()).map { i ->
            val o = arr.getJSONObject(i)
            SavedAnswer(
                o.getString("id"), o.optString("q"), o.optString("a"),
                o.optJSONArray("s").toStrings(), o.optLong("t"),
            )
        }
    }.getOrDefault(emptyList())

    fun isSaved(id: String): Boolean = saved().any { it.id == id }

    /**
     * Returns true if the item is now saved and false if it was removed. The whole array is
     * rewritten each time.
     */
    fun toggleSaved(item: SavedAnswer): Boolean {
        val list = saved().toMutableList()
        val removed = list.removeAll { it.id == item.id }
        if (!removed) list.add(0, item)
        val arr = org.json.JSONArray()
        list.forEach {
            arr.put(JSONObject().put("id", it.id).put("q", it.question).put("a", it.answer)
                .put("s", org.json.JSONArray(it.sources)).put("t", it.time))
        }
        prefs.edit().putString("saved", arr.toString()).apply()
        return !removed
    }

    private fun org.json.JSONArray?.toStrings(): List<String> =
        if (this == null) emptyList() else (0 until length()).map { getString(it) }

    /**
     * A null attachment name or error is written as "", which fromJson turns back into null.
     */
    private fun toJson(c: AiConversation) = JSONObject()
        .put("id", c.id).put("title", c.title).put("mode", c.mode.name)
        .put("created", c.created).put("updated", c.updated)
        .put("pinned", c.pinned).put("archived", c.archived)
        .put("messages", org.json.JSONArray().apply {
            c.messages.forEach { m ->
                put(JSONObject().put("id", m.id).put("role", m.role).put("text", m.text).put("time", m.at)
                    .put("sources", org.json.JSONArray(m.sources)).put("follow", org.json.JSONArray(m.followUps))
                    .put("att", m.attachmentName ?: "").put("rating", m.rating)
                    .put("error", m.error ?: "").put("offline", m.offline))
            }
        })

    /**
     * The "id" and "role" of each message are required. One bad message fails the whole
     * conversation, which list() and get() then drop.
     */
    private fun fromJson(o: JSONObject): AiConversation {
        val arr = o.optJSONArray("messages") ?: org.json.JSONArray()
        val msgs = (0 until arr.length()).map { i ->
            val m = arr.getJSONObject(i)
            AiMessage(
                m.getString("id"), m.getString("role"), m.optString("text"), m.optLong("time"),
                m.optJSONArray("sources").toStrings(), m.optJSONArray("follow").toStrings(),
                m.optString("att").ifBlank { null }, m.optInt("rating"),
                m.optString("error").ifBlank { null }, m.optBoolean("offline"),
            )
        }
        return AiConversation(
            o.getString("id"), o.optString("title"), AiMode.byName(o.optString("mode")),
            o.optLong("created"), o.optLong("updated"),
            o.optBoolean("pinned"), o.optBoolean("archived"), msgs,
        )
    }
}

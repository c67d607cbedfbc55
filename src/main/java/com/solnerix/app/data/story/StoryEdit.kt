package com.solnerix.app.data.story

import org.json.JSONArray
import org.json.JSONObject

/**
 * A creator edit for one story. Every field has a default, so editing a single
 * thing only ever adds that thing — the rest of the story is left untouched.
 *
 * The filter palette is in StoryFilters and the small codec shims in the
 * StoryEditKt helpers.
 */
data class StoryEdit(
    /** Palette filter id — see StoryFilters. */
    val filter: String = "none",
    /** Contain (whole frame, side bars) vs cover (fill, crop). */
    val fit: Boolean = false,
    /** Side-bar colour shown when [fit] is on. */
    val bg: Int = 0x00000000,
    /** Video source volume, 0..1. 1 = leave as recorded. */
    val videoVolume: Float = 1f,
    /** Music over the top; null = no music. */
    val music: StoryMusic? = null,
    /** How long the photo stays, seconds. 0 = automatic (15 with music, else 7). */
    val duration: Int = 0,
    val layers: List<StoryLayer> = emptyList(),
    val strokes: List<StoryStroke> = emptyList(),
) {
    /** True when the edit changes nothing against the base. */
    val isPlain: Boolean
        get() = filter == "none" && !fit && videoVolume >= 1f && music == null && duration <= 0 && layers.isEmpty() && strokes.isEmpty()

    /** Usernames from mention layers, trimmed, lowercased and distinct. */
    val mentions: List<String>
        get() = layers
            .filter { it.kind == "mention" }
            .map { it.text.trim().lowercase() }
            .filter { it.isNotEmpty() }
            .distinct()

    /** Auto unless the creator chose a length. */
    fun photoMillis(): Long =
        if (duration > 0) duration * 1000L else if (music != null) 15_000L else 7_000L

    /**
     * Only non-default fields are written, and parse fills each absent key with the same default,
     * so untouched fields add nothing.
     */
    fun toJson(): String = JSONObject().apply {
        put("v", 1)
        if (filter != "none") put("filter", filter)
        // bg goes out only with fit, so a colour set while fit is off reads back as 0.
        if (fit) {
            put("fit", true)
            put("bg", bg)
        }
        // Rounded to three places, e.g. 0.33333 is stored as 0.333.
        if (videoVolume < 1f) put("videoVol", videoVolume.round())
        music?.let { put("music", it.toJson()) }
        // Not clamped here; parse caps it at 60, so 90 reads back as 60.
        if (duration > 0) put("dur", duration)
        if (layers.isNotEmpty()) put("layers", JSONArray().apply { layers.forEach { put(it.toJson()) } })
        if (strokes.isNotEmpty()) put("strokes", JSONArray().apply { strokes.forEach { put(it.toJson()) } })
    }.toString()

    companion object {
        /** Null and malformed edits both read as "no edit". */
        fun parse(json: String?): StoryEdit? {
            // Blank counts as no edit, same as null.
            if (json.isNullOrBlank()) return null
            // Any throw, from bad JSON or a field reader, drops the whole edit; a layer or stroke
            // whose reader returns null is dropped alone.
            return runCatching {
                val obj = JSONObject(json)
                StoryEdit(
                    filter = obj.optString("filter", "none").ifBlank { "none" },
                    fit = obj.optBoolean("fit", false),
                    bg = obj.optInt("bg", 0),
                    videoVolume = obj.optDouble("videoVol", 1.0).toFloat().coerceIn(0f, 1f),
                    music = obj.optJSONObject("music")?.let(StoryMusic::fromJson),
                    duration = obj.optInt("dur", 0).coerceIn(0, 60),
                    layers = obj.optJSONArray("layers").objects().mapNotNull(StoryLayer::fromJson),
                    strokes = obj.optJSONArray("strokes").objects().mapNotNull(StoryStroke::fromJson),
                )
            }.getOrNull()
        }
    }
}

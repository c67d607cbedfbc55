package com.solnerix.app.data.story

import org.json.JSONException
import org.json.JSONObject

/**
 * A single layer drawn on a story, positioned by fractions of the card (0..1).
 *
 * The kind travels in the "t" field: text | badge | emoji | mention | info.
 */
data class StoryLayer(
    val id: Long = nextId(),
    val kind: String,
    val text: String = "",
    val extra: String = "",
    val x: Float = 0.5f,     // center, fraction of card width
    val y: Float = 0.45f,    // center, fraction of card height
    val scale: Float = 1f,   // freestyle zoom, default 1.0
    val rotation: Float = 0f,
    val color: Long = 0xFFFFFFFFL,
    val font: String = "classic",
    val bg: String = "none",
    val align: String = "center",
    val size: Float = 8f,
    val variant: Int = 0,
) {
    @Throws(JSONException::class)
    fun toJson(): JSONObject = JSONObject().apply {
        put("t", kind)
        // Position is always written: a missing "y" decodes to 0.5, not the 0.45 default.
        put("x", round(x))
        put("y", round(y))
        if (text.isNotEmpty()) put("text", text)
        if (extra.isNotEmpty()) put("extra", extra)
        // Scale 1 and rotation 0 equal the decoder's fallbacks, so their keys can be dropped.
        if (scale != 1f) put("s", round(scale))
        if (rotation != 0f) put("r", round(rotation))
        // Style fields are written only for text layers; other kinds decode to white, "classic",
        // "none", "center" and size 8.
        if (kind == TEXT) {
            put("color", colorHex(color))
            put("font", font)
            put("bg", bg)
            put("align", align)
            put("size", round(size))
        }
        if (variant != 0) put("v", variant)
    }

    companion object {
        const val TEXT = "text"
        const val BADGE = "badge"
        const val EMOJI = "emoji"
        const val MENTION = "mention"
        const val INFO = "info"

        private val KINDS = setOf(TEXT, BADGE, EMOJI, MENTION, INFO)

        /**
         * Seeded from the clock when the class loads; each call then adds one.
         */
        private var counter = System.currentTimeMillis()
        /**
         * Locks the companion so two threads never receive the same id.
         */
        @Synchronized
        fun nextId(): Long = ++counter

        /**
         * Decodes a layer. Returns null for an unknown kind. Defaults missing numeric fields,
         * clamps scale to the freestyle zoom range (0.2–8.0, default 1.0), clamps size to
         * 2.0..30.0 (default 8.0), and parses the color string.
         */
        fun fromJson(o: JSONObject): StoryLayer? {
            val t = o.optString("t")
            // A missing "t" reads as "" and is rejected like any unknown kind.
            if (t !in KINDS) return null
            // The id is not serialized, so every decode takes a fresh one from nextId.
            return StoryLayer(
                kind = t,
                text = o.optString("text"),
                extra = o.optString("extra"),
                x = o.optDouble("x", 0.5).toFloat(),
                y = o.optDouble("y", 0.5).toFloat(),
                scale = o.optDouble("s", 1.0).toFloat().coerceIn(0.2f, 8.0f),
                rotation = o.optDouble("r", 0.0).toFloat(),
                color = parseColor(o.optString("color")) ?: 0xFFFFFFFFL,
                font = o.optString("font", "classic"),
                bg = o.optString("bg", "none"),
                align = o.optString("align", "center"),
                size = o.optDouble("size", 8.0).toFloat().coerceIn(2f, 30f),
                variant = o.optInt("v", 0),
            )
        }
    }
}

package com.solnerix.app.data.story

import org.json.JSONException
import org.json.JSONObject

/**
 * A soundtrack laid under a story.
 *
 * - [src] is either a bundled-track reference (`builtin:<id>`) or an audio URL.
 * - [start] is where in the track the story begins (seconds, ≥ 0).
 * - [volume] is the playback level (0..1).
 */
data class StoryMusic(
    val src: String,
    val title: String,
    val artist: String = "",
    val start: Float = 0f,
    val volume: Float = 1f,
) {
    /** The bundled catalog id when this points at a shipped track, else null. */
    val builtinId: String? get() = src.removePrefix("builtin:").takeIf { src.startsWith("builtin:") }

    @Throws(JSONException::class)
    fun toJson(): JSONObject = JSONObject().apply {
        put("src", src)
        put("title", title)
        if (artist.isNotBlank()) put("artist", artist)
        // A start of zero or below is left out and decodes to 0, matching the clamp in fromJson.
        if (start > 0f) put("start", round(start))
        // A volume of 1 or above is left out and decodes to 1, matching the clamp in fromJson.
        if (volume < 1f) put("vol", round(volume))
    }

    companion object {
        /** Tolerant decoder — null when the payload carries no source. */
        fun fromJson(o: JSONObject): StoryMusic? {
            // A missing "src" reads as "", so an absent or blank source both return null.
            val src = o.optString("src").ifBlank { null } ?: return null
            return StoryMusic(
                src = src,
                title = o.optString("title"),
                artist = o.optString("artist"),
                start = o.optDouble("start", 0.0).toFloat().coerceAtLeast(0f),
                volume = o.optDouble("vol", 1.0).toFloat().coerceIn(0f, 1f),
            )
        }
    }
}

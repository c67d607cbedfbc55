/*
 * Small helpers for the story codec: reading arrays of JSON objects, rounding floats to a fixed
 * number of decimals, and converting ARGB colours to and from hex.
 */
@file:JvmName("StoryEditKt")

package com.solnerix.app.data.story

import org.json.JSONArray
import org.json.JSONObject

/**
 * A null array reads as empty, and entries that are not objects are skipped.
 */
internal fun JSONArray?.objects(): List<JSONObject> {
    val arr = this ?: return emptyList()
    return (0 until arr.length()).mapNotNull { arr.optJSONObject(it) }
}

// --- Codec shims -----------------------------------------------------------

internal fun Float.round(digits: Int = 3): Double {
    val p = Math.pow(10.0, digits.toDouble())
    // With 3 digits, 0.12345 scales to 123.45, rounds to 123, then divides back to 0.123.
    return (toDouble() * p).let { Math.round(it).toDouble() / p }
}

@JvmName("roundValue") internal fun round(value: Float, digits: Int = 3): Double = value.round(digits)

fun colorHex(c: Long): String = "#" + (c and 0xFFFFFFFFL).toString(16).padStart(8, '0').uppercase()

fun parseColor(s: String?): Long? {
    if (s == null) return null
    val hex = s.trim().removePrefix("#")
    return when (hex.length) {
        // Six hex digits get full alpha, so FF3366 becomes 0xFFFF3366.
        6 -> hex.toLongOrNull(16)?.or(0xFF000000L)
        8 -> hex.toLongOrNull(16)
        else -> null
    }
}

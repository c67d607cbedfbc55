package com.solnerix.app.data.story

import org.json.JSONArray
import org.json.JSONObject

/**
 * One pen stroke on a story canvas, stored as vector points.
 */
data class StoryStroke(
    /** ARGB. */
    val color: Long,
    val width: Float,
    val brush: String,
    /** x0,y0,x1,y1,… */
    val points: List<Float>,
) {
    fun toJson(): JSONObject = JSONObject().apply {
        put("c", colorHex(color))
        put("w", round(width))
        put("b", brush)
        // Points go out as one flat array.
        put("p", JSONArray().also { arr ->
            points.forEach { arr.put(round(it, 4)) }
        })
    }

    companion object {
        /** Brush names as they appear in the JSON. */
        const val PEN = "pen"
        const val NEON = "neon"
        const val HIGHLIGHTER = "highlighter"
        const val MARKER = "marker"

        /**
         * Returns null when "p" is missing or holds fewer than two numbers. A missing or
         * unparseable colour falls back to opaque white, width to 1.2 and brush to PEN.
         */
        fun fromJson(o: JSONObject): StoryStroke? {
            val arr = o.optJSONArray("p") ?: return null
            val points = ArrayList<Float>(arr.length())
            // A non-numeric entry reads as 0 instead of being dropped, so later values keep their
            // x/y positions.
            for (i in 0 until arr.length()) points.add(arr.optDouble(i, 0.0).toFloat())
            // Fewer than one point has nothing to draw; such a stroke is
            // skipped rather than thrown.
            if (points.size < 2) return null
            return StoryStroke(
                color = parseColor(o.optString("c")) ?: 0xFFFFFFFFL,
                width = o.optDouble("w", 1.2).toFloat(),
                brush = o.optString("b", PEN),
                points = points,
            )
        }
    }
}

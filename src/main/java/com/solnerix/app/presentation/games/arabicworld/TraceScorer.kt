/*
 * Grades a traced letter by rendering the glyph once into an alpha mask and a faint guide, then
 * sampling the mask's ink on a grid. score() then compares stroke points with that data in two
 * ways: how many stroke points fall near ink, and how many sampled glyph points some stroke point
 * reaches. It blends the two into one percent. All drawing and sampling happen in the constructor,
 * so each score() call only reads the mask and samples.
 */
package com.solnerix.app.presentation.games.arabicworld

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface

/**
 * Grades a tracing stroke against a glyph mask. Returns a 0–100 score plus
 * coverage/inside breakdown. We use the rasterized glyph itself as the
 * "ideal" silhouette, sampled as points.
 */
class TraceScorer(private val glyph: String, val width: Int, val height: Int) {
    /**
     * Sizes are forced to at least 1, because Bitmap.createBitmap rejects zero sizes.
     */
    private val mask: Bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ALPHA_8)
    private val glyphPts = ArrayList<Pair<Float, Float>>()

    /** Faint guide bitmap of the glyph. */
    val guide: Bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)

    init {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = height * 0.62f
            textAlign = Paint.Align.CENTER
            typeface = Typeface.DEFAULT_BOLD
        }
        val fm = paint.fontMetrics
        // Centres the glyph vertically: ascent is negative, so subtracting half of ascent plus
        // descent moves the baseline below the middle.
        val baseline = height / 2f - (fm.ascent + fm.descent) / 2f
        // mask
        Canvas(mask).drawText(glyph, width / 2f, baseline, paint)
        // visible guide
        paint.color = 0x55FFFFFF.toInt()
        Canvas(guide).drawText(glyph, width / 2f, baseline, paint)
        // sample glyph pixels
        val step = (width / 60).coerceAtLeast(3)
        // The sampling grid step is width / 60 but at least 3; a 300 px width samples every 5 px.
        var y = 0
        while (y < height) {
            var x = 0
            while (x < width) {
                if (on(x, y)) glyphPts += x.toFloat() to y.toFloat()
                x += step
            }
            y += step
        }
    }

    /**
     * A pixel counts as ink when its alpha exceeds 80 of 255, and coordinates outside the mask
     * count as empty.
     */
    private fun on(x: Int, y: Int): Boolean =
        x in 0 until mask.width && y in 0 until mask.height && (mask.getPixel(x, y) ushr 24) > 80

    private fun nearGlyph(x: Float, y: Float, r: Int): Boolean {
        // Checks a square of half-width r every 3 pixels and stops at the first ink pixel.
        for (dy in -r..r step 3) for (dx in -r..r step 3) if (on(x.toInt() + dx, y.toInt() + dy)) return true
        return false
    }

    data class Result(val percent: Int, val coverage: Int, val inside: Int) {
        /**
         * A percent of 70 gives 3 stars, and only 0 or less gives none.
         */
        val stars: Int get() = when {
            percent >= 90 -> 5; percent >= 78 -> 4; percent >= 64 -> 3; percent >= 48 -> 2; percent > 0 -> 1; else -> 0
        }
    }

    fun score(strokes: List<List<Pair<Float, Float>>>): Result {
        val pts = strokes.flatten()
        // Fewer than 5 points in all, or a glyph with no sampled ink, scores 0.
        if (pts.size < 5 || glyphPts.isEmpty()) return Result(0, 0, 0)
        // Tolerance is 4.5% of the width and at least 6 px, so a 200 px width gives 9.
        val tol = (width * 0.045f).toInt().coerceAtLeast(6)
        val inside = pts.count { (x, y) -> nearGlyph(x, y, tol) }
        // Integer division truncates, so 7 of 9 points inside gives 77.
        val insideP = inside * 100 / pts.size

        val gtol = width * 0.06f
        // A sample is covered when any stroke point is within 6% of the width; squared distances
        // are compared so no square root is needed.
        val covered = glyphPts.count { (gx, gy) -> pts.any { (x, y) -> (x - gx) * (x - gx) + (y - gy) * (y - gy) < gtol * gtol } }
        val coverage = covered * 100 / glyphPts.size

        // Coverage weighs a little more than inside: coverage 80 and inside 60 give 44 + 27 = 71.
        val percent = (0.55f * coverage + 0.45f * insideP).toInt().coerceIn(0, 100)
        return Result(percent, coverage, insideP)
    }
}

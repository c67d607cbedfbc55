/*
 * Draws world textures in code onto newly created ARGB_8888 bitmaps, and each call returns a fresh
 * bitmap. Grass, sand, paving, marble and plaster begin with the noise helper. It fills a base
 * colour and scatters translucent circles tinted through shade, and the caller then adds a pattern
 * on top. Every Random uses a fixed seed, so each call repeats the same sequence of shapes. The
 * tiles are 256 px squares. The sky is a 4 by 256 strip, the glow is 128 square and the beam is 64
 * by 128.
 */
package com.solnerix.app.presentation.games.quranquest

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RadialGradient
import android.graphics.Shader
import kotlin.random.Random

/**
 * Procedural tile bitmaps for the Quest world (no binary assets).
 */
object QuestTextures {

    // ── noise helpers ─────────────────────────────────────────────────────
    // Base colour sprinkled with translucent circles shaded up to +/- spread.
    private fun noise(base: Int, spread: Int, size: Int = 256, seed: Int = 7, blotch: Int = 900): Bitmap {
        // size sets both width and height, and blotch is how many circles are drawn.
        val bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)
        c.drawColor(base)
        val rng = Random(seed)
        val p = Paint(Paint.ANTI_ALIAS_FLAG)
        repeat(blotch) {
            // The upper bound of nextInt is exclusive, so d falls in -spread..spread inclusive; a
            // negative spread makes the range empty and nextInt throws.
            val d = rng.nextInt(-spread, spread + 1)
            // Keeps the shaded RGB and sets alpha to 0x40. For example, base 0xFF5E9A3E with d =
            // 10 gives 0x4068A448, which only lightly tints the base.
            p.color = (shade(base, d) and 0xFFFFFF) or (0x40 shl 24)
            // Radii run from 1 to 7 px.
            c.drawCircle(rng.nextFloat() * size, rng.nextFloat() * size, 1f + rng.nextFloat() * 6f, p)
        }
        return bmp
    }

    /**
     * Adds d to red, green and blue separately and clamps each to 0..255. The result is always
     * opaque, whatever alpha c had.
     */
    private fun shade(c: Int, d: Int): Int {
        fun ch(delta: Int, v: Int) = (v + delta).coerceIn(0, 255)
        val a = 0xFF
        val r = ch(d, (c shr 16) and 0xFF)
        val g = ch(d, (c shr 8) and 0xFF)
        val b = ch(d, c and 0xFF)
        return (a shl 24) or (r shl 16) or (g shl 8) or b
    }

    // ── ground / floors ───────────────────────────────────────────────────
    fun grass(): Bitmap {
        val bmp = noise(0xFF5E9A3E.toInt(), 28, seed = 3, blotch = 2600)
        val c = Canvas(bmp)
        val rng = Random(11)
        val p = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 1.4f }
        repeat(1400) {
            val x = rng.nextFloat() * 256f; val y = rng.nextFloat() * 256f
            p.color = if (rng.nextBoolean()) 0x5579C255 else 0x553E6E2A
            // Each blade goes 3 to 7 px up (negative y) and leans at most 1 px to either side.
            c.drawLine(x, y, x + rng.nextFloat() * 2f - 1f, y - 3 - rng.nextFloat() * 4f, p)
        }
        return bmp
    }

    fun sand(): Bitmap {
        val bmp = noise(0xFFE2C28E.toInt(), 18, seed = 5, blotch = 2200)
        val c = Canvas(bmp)
        val p = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 2f }
        repeat(14) { i ->
            p.color = if (i % 2 == 0) 0x22FFFFFF else 0x1A6B4A20
            val path = Path()
            val y = i * 19f
            path.moveTo(0f, y)
            var x = 0f
            // In every 32 px step, the control point pulls the curve 6 px down at its middle. The
            // loop still runs at x = 256, so the last curve ends at 288, past the edge.
            while (x <= 256f) { path.quadTo(x + 16f, y + 6f, x + 32f, y); x += 32f }
            c.drawPath(path, p)
        }
        return bmp
    }

    // Stone paving: pale square blocks with staggered mortar joints.
    fun paving(): Bitmap {
        val bmp = noise(0xFFC9B79A.toInt(), 14, seed = 9, blotch = 1500)
        val c = Canvas(bmp)
        val joint = Paint().apply { color = 0x55574830; strokeWidth = 3f }
        // 64px blocks, alternate row offset by 32
        for (row in 0 until 5) {
            val y = row * 64f
            c.drawLine(0f, y, 256f, y, joint)
        }
        for (row in 0 until 4) {
            for (col in 0 until 5) {
                // In odd rows, row 1 for example, the vertical joints sit at x = 32, 96, 160, 224
                // and 288, and the last one falls outside the bitmap.
                val x = col * 64f + if (row % 2 == 0) 0f else 32f
                val y = row * 64f
                c.drawLine(x, y, x, y + 64f, joint)
            }
        }
        return bmp
    }

    // Zellige-style 8-point-star tiles.
    fun tiles(): Bitmap {
        val bmp = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)
        c.drawColor(0xFFEDE6D6.toInt())
        val p = Paint(Paint.ANTI_ALIAS_FLAG)
        // four star tiles on a 128px grid + connecting cross
        for (tx in 0..1) for (ty in 0..1) {
            // The star centres are at 64 and 192 on each axis.
            val cx = tx * 128f + 64f; val cy = ty * 128f + 64f
            p.color = 0xFF1F4D7A.toInt(); star(c, cx, cy, 52f, 30f, p)
            p.color = 0xFF2E86DE.toInt(); star(c, cx, cy, 34f, 19f, p)
            p.color = 0xFFF2C14E.toInt(); c.drawCircle(cx, cy, 8f, p)
        }
        // A faint cross drawn along the 128 px cell boundaries.
        p.color = 0x441F4D7A; p.strokeWidth = 3f
        c.drawLine(128f, 0f, 128f, 256f, p); c.drawLine(0f, 128f, 256f, 128f, p)
        return bmp
    }

    /**
     * Builds a 16-vertex polygon whose vertices alternate between outer radius ro and inner radius
     * ri every pi/8. It starts at angle 0, so the first point lies on +x.
     */
    private fun star(c: Canvas, cx: Float, cy: Float, ro: Float, ri: Float, p: Paint) {
        val path = Path()
        val n = 8
        for (i in 0 until n * 2) {
            val a = (i * Math.PI / n)
            val r = if (i % 2 == 0) ro else ri
            val x = cx + (Math.cos(a) * r).toFloat(); val y = cy + (Math.sin(a) * r).toFloat()
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        path.close(); c.drawPath(path, p)
    }

    // ── surfaces ──────────────────────────────────────────────────────────
    // Veined marble.
    fun marble(): Bitmap {
        val bmp = noise(0xFFF2EEE8.toInt(), 8, seed = 13, blotch = 600)
        val c = Canvas(bmp)
        val rng = Random(21)
        val p = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
        repeat(9) {
            p.color = 0x33808890; p.strokeWidth = 1f + rng.nextFloat() * 2f
            val path = Path()
            var x = rng.nextFloat() * 256; var y = 0f
            path.moveTo(x, y)
            // Each vein starts at a random top x and moves 12 to 28 px down per step, drifting up
            // to 15 px sideways. It keeps going until y reaches 256 or passes it.
            while (y < 256f) { x += rng.nextFloat() * 30 - 15; y += 12 + rng.nextFloat() * 16; path.lineTo(x, y) }
            c.drawPath(path, p)
        }
        p.style = Paint.Style.STROKE; p.color = 0x22000000; p.strokeWidth = 2f
        // A thin dark frame 1 px inside the edge marks the tile border.
        c.drawRect(1f, 1f, 255f, 255f, p)
        return bmp
    }

    /**
     * The seed is fixed, so plasters of any base share one blotch layout and differ only in
     * colour.
     */
    fun plaster(base: Int): Bitmap = noise(base, 10, seed = 17, blotch = 1200)

    // Bookshelf: rows of shelves packed with colored book spines.
    fun books(): Bitmap {
        val bmp = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)
        c.drawColor(0xFF4A2C14.toInt()) // dark wood backing
        val rng = Random(4)
        val colors = intArrayOf(
            0xFF7A1B2E.toInt(), 0xFF1F4D7A.toInt(), 0xFF1B6B45.toInt(),
            0xFF8C6D2E.toInt(), 0xFF3A2C5E.toInt(), 0xFF5E3A1F.toInt(),
            0xFF9C1B1B.toInt(), 0xFF22495A.toInt()
        )
        val p = Paint(Paint.ANTI_ALIAS_FLAG)
        for (row in 0 until 4) {
            // Spines stand on y2 and take 78% to 100% of the 50 px between y1 and y2, which is 39
            // to 50 px.
            val y0 = row * 64f; val y1 = y0 + 8f; val y2 = y0 + 58f // shelf plank at y2
            var x = 4f
            // Spines 6 to 15 px wide are added while x < 250, so the last one can run past 256 and
            // gets clipped.
            while (x < 250) {
                val w = 6f + rng.nextFloat() * 9f
                val h = (y2 - y1) * (0.78f + rng.nextFloat() * 0.22f)
                p.color = colors[rng.nextInt(colors.size)]
                // Subtracting 1 px leaves a dark gap between neighbouring spines.
                c.drawRect(x, y2 - h, x + w - 1f, y2, p)
                p.color = 0xAAF2C14E.toInt() // gilt ridge
                // The gilt band runs from 6 to 8 px below the top of the spine.
                c.drawRect(x + 1f, y2 - h + 6f, x + w - 2f, y2 - h + 8f, p)
                x += w
            }
            // shelf plank
            p.color = 0xFF2B1808.toInt(); c.drawRect(0f, y2, 256f, y2 + 6f, p)
        }
        return bmp
    }

    // Carpet: gold outer border, dark inner border, central star.
    fun carpet(base: Int): Bitmap {
        val bmp = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)
        c.drawColor(base)
        val p = Paint(Paint.ANTI_ALIAS_FLAG)
        p.style = Paint.Style.STROKE; p.color = 0xFFF2C14E.toInt(); p.strokeWidth = 10f
        // Strokes are centred on the rect, so the 10 px gold band covers 7..17 from each edge.
        c.drawRect(12f, 12f, 244f, 244f, p)
        p.color = 0xFF1B2B4D.toInt(); p.strokeWidth = 6f
        c.drawRect(28f, 28f, 228f, 228f, p)
        p.style = Paint.Style.FILL; p.color = 0xFFF2C14E.toInt()
        star(c, 128f, 128f, 60f, 34f, p)
        p.color = 0xFF1B2B4D.toInt(); star(c, 128f, 128f, 36f, 20f, p)
        return bmp
    }

    // Vertical sky gradient (top -> horizon).
    fun sky(top: Int, horizon: Int): Bitmap {
        val h = 256
        // The strip is only 4 px wide because the colour changes only along y.
        val bmp = Bitmap.createBitmap(4, h, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)
        val p = Paint()
        p.shader = LinearGradient(
            0f, 0f, 0f, h.toFloat(),
            intArrayOf(shade(top, -25), top, horizon, horizon),
            floatArrayOf(0f, 0.25f, 0.5f, 1f), Shader.TileMode.CLAMP
        )
        c.drawRect(0f, 0f, 4f, h.toFloat(), p)
        return bmp
    }

    // ── light sprites ─────────────────────────────────────────────────────
    // Soft radial glow sprite.
    fun glow(): Bitmap {
        val s = 128
        val bmp = Bitmap.createBitmap(s, s, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)
        val p = Paint(Paint.ANTI_ALIAS_FLAG)
        // Fully white at the centre, alpha 0x66 at 35% of the radius, and transparent at the rim.
        p.shader = RadialGradient(
            s / 2f, s / 2f, s / 2f,
            intArrayOf(0xFFFFFFFF.toInt(), 0x66FFFFFF, 0x00FFFFFF),
            floatArrayOf(0f, 0.35f, 1f), Shader.TileMode.CLAMP
        )
        c.drawCircle(s / 2f, s / 2f, s / 2f, p)
        return bmp
    }


    // Vertical light-beam sprite: bright at the base, fading up & soft horizontally.
    fun beam(): Bitmap {
        val w = 64; val h = 128
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        for (y in 0 until h) {
            for (x in 0 until w) {
                val cx = 1f - (kotlin.math.abs(x - w / 2f) / (w / 2f))   // 1 center -> 0 edge
                val cy = y.toFloat() / h                                  // top row(0) -> bottom row(1)
                // Alpha is cx² × cy × 255. In the bottom row (cy ≈ 0.992), the centre gives 252
                // and x = 16 (cx = 0.5) gives 63.
                val a = (cx * cx * cy * 255f).toInt().coerceIn(0, 255)
                // White RGB with the computed alpha.
                bmp.setPixel(x, y, (a shl 24) or 0xFFFFFF)
            }
        }
        return bmp
    }
}

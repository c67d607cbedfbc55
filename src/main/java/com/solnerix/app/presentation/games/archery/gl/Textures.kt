/*
 * Draws procedural textures into ARGB bitmaps with Canvas and hands them to GL through upload.
 * Each builder seeds its own Random with a fixed value, so repeated calls draw the same pattern.
 * The builders do only CPU drawing, while upload issues GLES20 calls and so needs a current GL
 * context on the calling thread. Upload reads the bitmap size to choose filtering and wrapping, so
 * one bitmap may get mipmaps and repeat while another does not.
 */
package com.solnerix.app.presentation.games.archery.gl

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import android.opengl.GLES20
import android.opengl.GLUtils
import kotlin.random.Random

/**
 * Procedural textures, baked into Bitmaps and uploaded to GL.
 *
 * Covers the 10-ring target face, straw, wood, stone paving, leather,
 * fabric banners and the soft shadow blob.
 */
object Textures {

    /** Uploads a Bitmap to a new GL_TEXTURE_2D and returns its id. NPOT-safe. */
    fun upload(bmp: Bitmap, wrap: Boolean, mip: Boolean = true): Int {
        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        val id = ids[0]
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id)
        // Mipmaps and GL_REPEAT only on power-of-two textures; NPOT textures
        // fall back to LINEAR + clamp-to-edge.
        val pow2 = Integer.bitCount(bmp.width) == 1 && Integer.bitCount(bmp.height) == 1
        // Integer.bitCount(n) == 1 holds only when n has a single set bit, so 0 and sizes like 300
        // fail; a 128x256 bitmap passes on both axes and gets mipmaps if mip is true.
        val withMips = mip && pow2
        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
            if (withMips) GLES20.GL_LINEAR_MIPMAP_LINEAR else GLES20.GL_LINEAR,
        )
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        // When wrap is requested for a non-power-of-two bitmap, it is clamped instead of repeated.
        val mode = if (wrap && pow2) GLES20.GL_REPEAT else GLES20.GL_CLAMP_TO_EDGE
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, mode)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, mode)
        // The format comes from the bitmap and the data goes into level 0, which glGenerateMipmap
        // then reads, so the upload must come first.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bmp, 0)
        if (withMips) GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D)
        return id
    }

    /**
     * A 4x4 bitmap is a power of two, so upload may give it mipmaps and GL_REPEAT.
     */
    fun solid(color: Int): Bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply {
        eraseColor(color)
    }

    /** Classic 10-ring target face, concentric rings with thin separators. */
    fun targetFace(): Bitmap {
        val s = 1024
        val bmp = Bitmap.createBitmap(s, s, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)
        // This tan fills the square corners outside the outermost ring.
        c.drawColor(0xFFD8C08A.toInt())
        val p = Paint(Paint.ANTI_ALIAS_FLAG)
        // ring index 0 = outermost. Colours: outer white, then black x2, blue x2,
        // red x2, gold x2 (center).
        val rings = intArrayOf(
            0xFFF4F1E8.toInt(), 0xFFF4F1E8.toInt(),
            0xFF222226.toInt(), 0xFF222226.toInt(),
            0xFF1F7FD6.toInt(), 0xFF1F7FD6.toInt(),
            0xFFDD3B30.toInt(), 0xFFDD3B30.toInt(),
            0xFFF7CF2A.toInt(), 0xFFF7CF2A.toInt(),
        )
        val cx = s / 2f
        for (i in rings.indices) {
            // With 10 rings the radius is 512*(10-i)/10, so ring 0 has radius 512 and ring 9 has
            // 51.2; outer rings are drawn first so each smaller disc paints over the larger one.
            val r = s / 2f * (rings.size - i) / rings.size
            p.style = Paint.Style.FILL
            p.color = rings[i]
            c.drawCircle(cx, cx, r, p)
            p.style = Paint.Style.STROKE
            p.strokeWidth = 2.5f
            // Indexes 2 and 3 are the black rings, so their separators are light to stay visible.
            p.color = if (i in 2..3) 0x88FFFFFF.toInt() else 0x66000000
            c.drawCircle(cx, cx, r, p)
        }
        // Faint center ring and crosshair.
        p.strokeWidth = 1.5f
        p.color = 0x55000000
        // The paint is still STROKE from the last loop pass, so this draws an outline of radius
        // 25.6 (512 * 0.05) and 16-pixel crosshair lines.
        c.drawCircle(cx, cx, cx * 0.05f, p)
        c.drawLine(cx - 8, cx, cx + 8, cx, p)
        c.drawLine(cx, cx - 8, cx, cx + 8, p)
        // Paper noise.
        val rnd = Random(3)
        // Reset to FILL, since the paint was left in STROKE mode and the noise dots would
        // otherwise be rings.
        p.style = Paint.Style.FILL
        repeat(9000) {
            // An alpha of 0x0A keeps each of the 9000 dots nearly invisible alone, and together
            // they give a faint grain.
            p.color = if (rnd.nextBoolean()) 0x0A000000 else 0x0AFFFFFF
            c.drawCircle(rnd.nextFloat() * s, rnd.nextFloat() * s, 1.2f, p)
        }
        return bmp
    }

    /** Straw: a warm base with short light and dark strands. */
    fun straw(): Bitmap {
        val s = 256
        val bmp = Bitmap.createBitmap(s, s, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)
        c.drawColor(0xFFC9A765.toInt())
        val p = Paint(Paint.ANTI_ALIAS_FLAG)
        val rnd = Random(7)
        repeat(900) {
            p.color = listOf(
                0x33FFF2C0.toInt(), 0x33805A20.toInt(),
                0x22FFFFFF.toInt(), 0x2A6B4A18,
            ).random(rnd)
            // Strand width falls between 1 and 2.5 pixels.
            p.strokeWidth = rnd.nextFloat() * 1.5f + 1f
            val x = rnd.nextFloat() * s
            val y = rnd.nextFloat() * s
            // Each strand runs downward, with dx in [-9, 9) and dy in [6, 26).
            c.drawLine(x, y, x + rnd.nextFloat() * 18 - 9, y + 6 + rnd.nextFloat() * 20, p)
        }
        return bmp
    }

    /** Wood with vertical grain and a few knots. */
    fun wood(base: Int = 0xFF7A4A22.toInt()): Bitmap {
        val s = 256
        val bmp = Bitmap.createBitmap(s, s, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)
        c.drawColor(base)
        val p = Paint(Paint.ANTI_ALIAS_FLAG)
        val rnd = Random(11)
        // vertical plank grain bands
        var x = 0
        while (x < s) {
            // One band in four on average is darkened and the rest lightened, with a step of 2
            // that gives 128 bands across 256 pixels.
            p.color = if (rnd.nextInt(4) == 0) 0x22000000 else 0x10FFFFFF
            p.strokeWidth = 1f + rnd.nextFloat() * 2f
            c.drawLine(x + rnd.nextFloat() * 3, 0f, x + rnd.nextFloat() * 3, s.toFloat(), p)
            x += 2
        }
        repeat(6) {
            p.color = 0x33000000
            p.style = Paint.Style.STROKE
            // Knots are six stroked oval outlines with random corners anywhere on the bitmap.
            c.drawOval(rnd.nextFloat() * s, rnd.nextFloat() * s, rnd.nextFloat() * s, rnd.nextFloat() * s, p)
        }
        return bmp
    }

    /** Warm stone paving tiles, 4x4 with grout lines. */
    fun stoneTiles(): Bitmap {
        val s = 512
        val bmp = Bitmap.createBitmap(s, s, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)
        val p = Paint(Paint.ANTI_ALIAS_FLAG)
        val rnd = Random(5)
        val tile = 128
        // 512 / 128 gives a 4x4 grid of tiles, each drawn with one flat tone and then speckled.
        for (ty in 0 until s / tile) for (tx in 0 until s / tile) {
            val tone = 225 + rnd.nextInt(24)
            // tone is 225..248, green is 0.88 of it and blue 0.72, so tone 240 gives rgb(240, 211,
            // 172).
            p.color = Color.rgb(tone, (tone * 0.88f).toInt(), (tone * 0.72f).toInt())
            c.drawRect(
                (tx * tile).toFloat(), (ty * tile).toFloat(),
                ((tx + 1) * tile).toFloat(), ((ty + 1) * tile).toFloat(), p,
            )
            repeat(260) {
                // The 260 speckles per tile stay inside that tile's bounds.
                p.color = if (rnd.nextBoolean()) 0x0F000000 else 0x14FFFFFF
                c.drawCircle(
                    (tx * tile + rnd.nextFloat() * tile), (ty * tile + rnd.nextFloat() * tile),
                    1f + rnd.nextFloat() * 2f, p,
                )
            }
        }
        p.color = 0xFF9C8466.toInt()
        p.strokeWidth = 4f
        // 0..4 gives five lines per axis, so the lines at 0 and 512 fall on the edges and only
        // half of their 4-pixel width lands on the bitmap.
        for (i in 0..4) {
            c.drawLine(0f, (i * tile).toFloat(), s.toFloat(), (i * tile).toFloat(), p)
            c.drawLine((i * tile).toFloat(), 0f, (i * tile).toFloat(), s.toFloat(), p)
        }
        return bmp
    }

    /** Dark leather with two gold stitch lines. */
    fun leather(): Bitmap {
        val s = 128
        val bmp = Bitmap.createBitmap(s, s, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)
        c.drawColor(0xFF5A351A.toInt())
        val p = Paint(Paint.ANTI_ALIAS_FLAG)
        val rnd = Random(9)
        repeat(600) {
            p.color = if (rnd.nextBoolean()) 0x18000000 else 0x12FFFFFF
            c.drawCircle(rnd.nextFloat() * s, rnd.nextFloat() * s, 1.5f, p)
        }
        p.color = 0xFFD4A64A.toInt()
        p.strokeWidth = 3f
        c.drawLine(0f, 20f, s.toFloat(), 20f, p)
        // The second stitch mirrors the first, at y = 108.
        c.drawLine(0f, s - 20f, s.toFloat(), s - 20f, p)
        return bmp
    }

    /** Smooth fabric banner with a bordered crescent emblem. */
    fun banner(): Bitmap {
        val w = 128
        val h = 256
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)
        c.drawColor(0xFFB3202A.toInt())
        val p = Paint(Paint.ANTI_ALIAS_FLAG)
        p.style = Paint.Style.STROKE
        p.strokeWidth = 8f
        p.color = 0xFFE2B04A.toInt()
        // An 8-pixel stroke centred on an 8-pixel inset rect spans 4 to 12 pixels from each edge.
        c.drawRect(8f, 8f, w - 8f, h - 8f, p)
        p.style = Paint.Style.FILL
        // The gold disc is centred at y = 97.28 (256 * 0.38) with radius 30.
        c.drawCircle(w / 2f, h * 0.38f, 30f, p)
        // Offset disc in the base colour cuts the crescent out of the gold disc.
        p.color = 0xFFB3202A.toInt()
        // This disc sits at (76, 92.16) with radius 27 and covers the right and upper part of the
        // gold disc, leaving a crescent open toward the left.
        c.drawCircle(w / 2f + 12f, h * 0.36f, 27f, p)
        return bmp
    }

    /** Soft dark radial disc for shadow blobs. */
    fun shadow(): Bitmap {
        val s = 128
        val bmp = Bitmap.createBitmap(s, s, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)
        val p = Paint(Paint.ANTI_ALIAS_FLAG)
        val cx = s / 2f
        // Alpha falls from 0x80 at the centre to 0 at radius 64, and the bitmap is never filled
        // first, so pixels outside the disc stay transparent.
        p.shader = RadialGradient(
            cx, cx, cx,
            intArrayOf(0x80000000.toInt(), 0x00000000),
            null, Shader.TileMode.CLAMP,
        )
        c.drawCircle(cx, cx, cx, p)
        return bmp
    }
}

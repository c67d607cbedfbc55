/*
 * Draws one frame of a first-person archery scene from the state of an ArcheryEngine onto a
 * Compose DrawScope, and separately draws a flat close-up of the target face. drawArchery builds a
 * Camera from the engine's aim plus sway and its focal length, then paints in painter's order:
 * backdrop, ground grid, colonnades, flag, target, arrows, aim-assist dot, bow, crosshair and,
 * when zoomed, the scope mask. World objects pass through Camera.project and are skipped when it
 * yields null. Their pixel size is cam.f divided by the projected third component, so they shrink
 * with depth. Bow, crosshair and scope use plain fractions of the canvas size.
 */
package com.solnerix.app.presentation.games.archery

import android.graphics.Paint
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt

// Consistent palette
private val Sand1 = Color(0xFFE9D3A8)
private val Sand2 = Color(0xFFCFA86F)
private val Stone = Color(0xFFF1E4CC)
private val StoneShade = Color(0xFFD9C6A2)
private val Teal = Color(0xFF1FA6A0)
private val TealDark = Color(0xFF137A76)
private val Gold = Color(0xFFE2B04A)
private val Wood = Color(0xFF7A4A22)
private val WoodDark = Color(0xFF4E2D12)

/**
 * Later calls paint over earlier ones, so reordering these steps changes what hides what; the
 * scope mask must stay last to cover everything else.
 */
fun DrawScope.drawArchery(e: ArcheryEngine, time: Float) {
    val w = size.width
    val h = size.height
    // Sway is added to the aim here, so the whole world view and the projected objects wobble with
    // it while the crosshair stays at a fixed screen position.
    val eyeYaw = e.yaw + e.swayYaw
    val eyePitch = e.pitch + e.swayPitch
    val f = e.focal(w)
    val cam = Camera(w, h, f, eyeYaw, eyePitch)

    // The horizon is clamped to between one screen height above the top and one below the bottom
    // (h = 1000 gives -1000..2000), and sky and ground both size themselves from it.
    val horizon = cam.horizonY(eyePitch).coerceIn(-h, h * 2f)

    // shiftX is the yaw turned into pixels at a quarter strength; each backdrop layer scales it
    // again (sun 0.2, clouds 0.3, ridge 0.4, mosque 0.6), so nearer layers slide further and give
    // parallax.
    drawSky(w, h, horizon, -eyeYaw * f * 0.25f, time)
    drawGround(cam, horizon, w, h)
    drawColonnades(cam, e.distance)
    drawFlag(cam, e, time)
    drawTarget(cam, e, time)
    drawStuckArrows(cam, e)
    drawFlyingArrow(cam, e)
    if (e.cfg.aimAssist) drawAimAssist(cam, e)
    drawBow(e, w, h)
    drawCrosshair(e, w, cam.cyScreen)

    if (e.zoomed) drawScope(w, h, cam.cyScreen)
}

// ----------------------------- Backdrop -----------------------------

private fun DrawScope.drawSky(w: Float, h: Float, horizon: Float, shiftX: Float, time: Float) {
    // The gradient runs from 0.9h above the horizon down to the horizon, while the rectangle's
    // height is clamped at zero, so a horizon above the screen draws no sky.
    val top = horizon - h * 0.9f
    drawRect(
        Brush.verticalGradient(
            listOf(Color(0xFF3F8FE0), Color(0xFF8CC4F2), Color(0xFFE6F2FA)),
            top, horizon
        ),
        topLeft = Offset(0f, 0f), size = Size(w, horizon.coerceAtLeast(0f))
    )
    // Sun, with gentle parallax
    val sx = w * 0.78f + shiftX * 0.2f
    // The sun sits 0.55h above the horizon and drifts only a fifth of shiftX; its glow is a radial
    // fade with a radius of 35% of the width.
    val sy = horizon - h * 0.55f
    drawCircle(
        Brush.radialGradient(listOf(Color(0xCCFFF6D0), Color(0x00FFF6D0)), Offset(sx, sy), w * 0.35f),
        radius = w * 0.35f, center = Offset(sx, sy)
    )
    drawCircle(Color(0xFFFFF8E1), radius = w * 0.035f, center = Offset(sx, sy))

    // Drifting clouds (parallax)
    repeat(5) { i ->
        val speed = 8f * (i % 2 + 1)
        // Odd-indexed clouds move 16 px/s and even ones 8 px/s, and x wraps over a 1.4w span
        // shifted left by 0.2w, so clouds enter and leave off-screen. For example, w = 1000, i =
        // 2, time = 10 and shiftX = 0 give (540 + 80) % 1400 - 200 = 420.
        val x = (w * 0.27f * i + time * speed + shiftX * 0.3f) % (w * 1.4f) - w * 0.2f
        // i % 3 picks one of three height bands, so clouds 0 and 3 share a band.
        val y = horizon - h * (0.25f + 0.09f * (i % 3))
        val s = (w * 0.07f + (i % 3) * w * 0.02f)
        val c = Color.White.copy(alpha = 0.85f)
        // Each cloud is three overlapping circles, with a flat rectangle under them giving the
        // cloud a level base.
        for ((dx, sc) in listOf(-0.9f to 0.8f, 0f to 1f, 0.9f to 0.75f))
            drawCircle(c, radius = s * sc, center = Offset(x + dx * s, y))
        drawRect(c, Offset(x - s * 1.3f, y), Size(s * 2.6f, s * 0.5f))
    }
    // Distant dune ridge (slow parallax)
    val ridge = Path().apply {
        // The ridge moves at 0.4 of shiftX, and the path starts at -0.2w and ends at 1.3w, so the
        // shifted ridge still spans the screen.
        val shift = shiftX * 0.4f
        moveTo(-w * 0.2f + shift, horizon)
        // Each pair is (x as a fraction of the width, height above the horizon as a fraction of
        // the screen height).
        for ((ox, oy) in listOf(0.05f to 0.16f, 0.20f to 0.09f, 0.33f to 0.19f, 0.50f to 0.11f,
            0.66f to 0.20f, 0.82f to 0.10f, 0.97f to 0.17f, 1.15f to 0.08f)) {
            lineTo(shift + ox * w, horizon - oy * h)
        }
        lineTo(w * 1.3f + shift, horizon); close()
    }
    // The fill fades over the 0.2h band above the horizon, which holds all ridge peaks (the
    // highest is 0.20h).
    drawPath(ridge, Brush.verticalGradient(listOf(Color(0xFF9DB3C9), Color(0xFFC9D6E0)), horizon - h * 0.2f, horizon))

    drawMosque(w * 0.5f + shiftX * 0.6f, horizon, w)
}

/** Central mosque silhouette: main dome, small domes and slender minarets. */
private fun DrawScope.drawMosque(cx: Float, baseY: Float, w: Float) {
    // Every size is a multiple of u (1.2% of the width), so the silhouette scales with the screen
    // width.
    val u = w * 0.012f                       // base unit
    val stone = Stone
    val stoneShade = StoneShade
    val teal = Teal

    // Draws one minaret: a shaft of height h rising from baseY, three shaded gallery bands, a
    // half-disc cap (a 180° arc starting at 180° gives the upper half) and a gold finial above it.
    fun minaret(x: Float, h: Float) {
        val top = baseY - h
        val mw = u * 2.2f
        drawRect(stone, Offset(x - mw / 2f, top), Size(mw, h))
        // gallery rings
        repeat(3) { i ->
            val y = baseY - h * (i + 1) / 3.6f
            drawRect(stoneShade, Offset(x - u * 1.6f, y), Size(u * 3.2f, u * 0.6f))
        }
        // dome cap + gold finial
        drawArc(teal, 180f, 180f, true, Offset(x - u * 1.3f, top - u * 1.3f), Size(u * 2.6f, u * 2.6f))
        drawLine(Gold, Offset(x, top - u * 1.3f), Offset(x, top - u * 3f), u * 0.35f)
    }

    // Two minarets flanking
    minaret(cx - u * 26f, u * 30f)
    minaret(cx + u * 26f, u * 30f)
    // Two shorter inner minarets
    minaret(cx - u * 15f, u * 24f)
    minaret(cx + u * 15f, u * 24f)

    // Main structure body
    val bodyW = u * 26f
    val bodyH = u * 9f
    val bodyTop = baseY - bodyH
    drawRect(stone, Offset(cx - bodyW / 2, bodyTop), Size(bodyW, bodyH))

    // Row of arches along the body
    for (i in -2..2) {
        drawArc(stoneShade, 180f, 180f, true,
            Offset(cx + i * u * 4.8f - u * 1.4f, baseY - u * 5.5f), Size(u * 2.8f, u * 3.2f))
    }

    // Main dome on its drum
    val domeW = u * 14f
    // The dome's bounding square starts at baseY - 20u with a side of 14u, so its centre is at
    // baseY - 13u. The upper-half arc spans baseY - 20u to baseY - 13u and rests on the drum,
    // which reaches down to baseY - 8.5u.
    val domeTop = baseY - u * 20f
    drawRect(stone, Offset(cx - u * 6f, baseY - u * 13f), Size(u * 12f, u * 4.5f))
    drawArc(Brush.verticalGradient(listOf(Color(0xFF36C3BB), TealDark)), 180f, 180f, true,
        Offset(cx - domeW / 2, domeTop), Size(domeW, domeW))
    // The finial runs from the dome top up to baseY - 23.5u, with the gold ball just above it at
    // baseY - 24u.
    drawLine(Gold, Offset(cx, domeTop), Offset(cx, baseY - u * 23.5f), u * 0.4f)
    drawCircle(Gold, u * 0.7f, Offset(cx, baseY - u * 24f))

    // Side small domes
    for (side in listOf(-1f, 1f)) {
        // Each side dome has a 6u bounding square whose centre is at baseY - 9u, which is exactly
        // the top of the body, so the half-disc sits on the roof.
        val sx = cx + side * u * 10f
        drawArc(teal, 180f, 180f, true, Offset(sx - u * 3f, baseY - u * 12f), Size(u * 6f, u * 6f))
    }
}

// ----------------------------- Ground -----------------------------

private fun DrawScope.drawGround(cam: Camera, horizon: Float, w: Float, h: Float) {
    // The sand starts at the horizon, but not above the screen top, and it is skipped when the
    // horizon lies below the bottom.
    val gTop = max(0f, horizon)
    if (gTop < h) drawRect(Brush.verticalGradient(listOf(Sand1, Sand2), gTop, h), Offset(0f, gTop), Size(w, h - gTop))

    // Receding ground grid for depth/motion
    val line = Color(0x33805A2A)
    // Cross lines use a geometric depth step of ×1.22 from 1.5 up to below 160, which gives 24
    // lines that crowd toward the horizon like an evenly spaced floor seen in perspective.
    var z = 1.5f
    while (z < 160f) {
        val a = cam.project(-40f, 0f, z)
        val b = cam.project(40f, 0f, z)
        if (a != null && b != null) drawLine(line, Offset(a.first, a.second), Offset(b.first, b.second), 1.2f)
        z *= 1.22f
    }
    // Longitudinal lines run from x = -30 to 30 in steps of 2 (31 lines), each from depth 1.2 out
    // to 160; a line is dropped when either end fails to project.
    var x = -30f
    while (x <= 30f) {
        val a = cam.project(x, 0f, 1.2f)
        val b = cam.project(x, 0f, 160f)
        if (a != null && b != null) drawLine(line, Offset(a.first, a.second), Offset(b.first, b.second), 1.2f)
        x += 2f
    }
}

// ----------------------------- Colonnade -----------------------------

/**
 * Stone colonnades lining both sides of the range: a back wall, a row of
 * columns joined by arches, and palm trees standing in front of them.
 */
private fun DrawScope.drawColonnades(cam: Camera, distance: Float) {
    // The column line sits at max(7, 0.22·distance + 4) on each side, for example 10.6 at distance
    // 30, and never closer than 7; drawFlag repeats the same formula, so the two must change
    // together.
    val spacing = max(7f, distance * 0.22f + 4f)
    val farZ = distance + 25f

    for (side in listOf(-1f, 1f)) {
        val px = side * spacing
        val outer = px + side * 1.0f

        // The back wall stands one unit outside the column line and runs from depth 3 to farZ with
        // a height of 5.
        drawWall(cam, outer, 3f, farZ, 5f)

        // Columns from far to near, each joined to the previous one by an arch
        var prevTop: Triple<Float, Float, Float>? = null
        var z = farZ
        // Columns go from farZ toward the viewer in steps of 5 while z ≥ 4, so nearer columns
        // overdraw farther ones; distance 30 gives farZ 55 and 11 columns (55, 50, …, 5).
        while (z >= 4f) {
            val base = cam.project(px, 0f, z)
            val top = cam.project(px, 4.2f, z)
            if (base != null && top != null) {
                // Column width is cam.f·0.55 divided by the projected depth, which keeps a
                // constant world width; the capital is 1.3 times as wide and 0.4 times as tall.
                val cw = cam.f * 0.55f / base.third
                drawRect(Stone, Offset(base.first - cw / 2f, top.second), Size(cw, base.second - top.second))
                val capH = cw * 0.4f
                drawRect(StoneShade, Offset(base.first - cw * 1.3f / 2f, top.second - capH), Size(cw * 1.3f, capH))
                // prevTop is updated only when a column projects, so a column that fails to
                // project is bridged by one longer arch between its neighbours.
                val prev = prevTop
                if (prev != null) {
                    val arch = Path().apply {
                        moveTo(prev.first, prev.second)
                        // The control point sits midway between the two column tops and is raised
                        // above the higher one by 0.35 of their horizontal gap, so wider gaps get
                        // taller arches.
                        quadraticBezierTo(
                            (prev.first + top.first) / 2f,
                            min(prev.second, top.second) - abs(top.first - prev.first) * 0.35f,
                            top.first, top.second
                        )
                    }
                    drawPath(arch, Stone, style = Stroke(cw * 0.5f))
                }
                prevTop = top
            }
            z -= 5f
        }

        // Palm trees, farthest first
        val palmDistances = listOf(8f, 18f, 32f, 50f, 75f).filter { it < farZ }.sortedDescending()
        for (palmZ in palmDistances) {
            // px - side·1.8 moves each palm 1.8 units inward from its column line, toward the
            // centre of the range.
            drawPalm(cam, px - side * 1.8f, palmZ)
        }
    }
}

/** Procedural palm: curved trunk plus a fan of fronds. */
private fun DrawScope.drawPalm(cam: Camera, x: Float, z: Float) {
    // The palm is skipped if either its base or its crown, 6 units up and leaning 0.4 in x, cannot
    // be projected.
    val base = cam.project(x, 0f, z) ?: return
    val crown = cam.project(x + 0.4f, 6.0f, z) ?: return
    val trunkW = cam.f * 0.28f / base.third

    // Slim curved trunk
    val trunk = Path().apply {
        moveTo(base.first, base.second)
        // The control point pushes the trunk 1.5 trunk widths to the right at mid-height, which
        // gives the curve.
        quadraticBezierTo(
            base.first + trunkW * 1.5f, (base.second + crown.second) / 2f,
            crown.first, crown.second
        )
    }
    drawPath(trunk, Color(0xFF8A6A3E), style = Stroke(trunkW, cap = StrokeCap.Round))

    // Fronds radiating from the crown
    val frondLen = cam.f * 2.4f / base.third
    val greens = listOf(Color(0xFF2F8F3A), Color(0xFF3FAA48))
    repeat(7) { i ->
        val ang = -PI.toFloat() * (0.05f + 0.15f * i)      // arc over the top
        val tx = crown.first + cos(ang) * frondLen
        val ty = crown.second - sin(ang) * frondLen * 0.45f + frondLen * 0.35f
        val frond = Path().apply {
            moveTo(crown.first, crown.second)
            // The control point lies 0.3·frondLen above the crown, so each frond bows upward
            // before drooping to its lower tip; the two greens alternate.
            quadraticBezierTo(
                (crown.first + tx) / 2f, crown.second - frondLen * 0.3f,
                tx, ty
            )
        }
        drawPath(frond, greens[i % 2], style = Stroke(trunkW * 1.1f, cap = StrokeCap.Round))
    }
}

/**
 * Fills a vertical quad in the plane at x, from depth z0 to z1 and from the ground up to wallH; if
 * any corner fails to project, nothing is drawn.
 */
private fun DrawScope.drawWall(cam: Camera, x: Float, z0: Float, z1: Float, wallH: Float) {
    val a = cam.project(x, 0f, z0) ?: return
    val b = cam.project(x, 0f, z1) ?: return
    val c = cam.project(x, wallH, z1) ?: return
    val d = cam.project(x, wallH, z0) ?: return
    drawPath(
        Path().apply {
            moveTo(a.first, a.second); lineTo(b.first, b.second)
            lineTo(c.first, c.second); lineTo(d.first, d.second); close()
        },
        StoneShade
    )
}

private fun DrawScope.drawFlag(cam: Camera, e: ArcheryEngine, time: Float) {
    // The pole stands 2.5 units inside the right-hand column line, at 55% of the shooting
    // distance, and is 5 units tall.
    val x = max(7f, e.distance * 0.22f + 4f) - 2.5f
    val z = e.distance * 0.55f
    val base = cam.project(x, 0f, z) ?: return
    val top = cam.project(x, 5f, z) ?: return
    val s = cam.f / base.third
    val poleW = max(2f, s * 0.05f)
    drawLine(Color(0xFF555555), Offset(base.first, base.second), Offset(top.first, top.second), poleW)

    val wind = e.windNow
    // Flag length grows with wind strength, capped at 7: wind 3 gives s·(0.4 + 0.54) = 0.94s, and
    // any |wind| ≥ 7 gives 1.66s.
    val flapLen = s * (0.4f + min(abs(wind), 7f) * 0.18f)
    // dir takes the sign of the wind, so the flag points left or right with it; zero wind counts
    // as positive.
    val dir = if (wind >= 0) 1f else -1f
    // Only the tip moves, at a frequency of 4 + |wind| rad/s and an amplitude of 8% of the flag
    // length, so stronger wind flaps faster.
    val flap = sin(time * (4f + abs(wind))) * flapLen * 0.08f
    val flag = Path().apply {
        moveTo(top.first, top.second)
        lineTo(top.first + dir * flapLen, top.second + flapLen * 0.18f + flap)
        lineTo(top.first, top.second + flapLen * 0.4f)
        close()
    }
    drawPath(flag, Color(0xFFE0435D))
}

// ----------------------------- Target -----------------------------

private fun ringColor(idx: Int): Color = when (idx) {
    // Rings come in pairs of one colour from the outside in; indices 8 and 9, the two innermost,
    // fall through to gold.
    0, 1 -> Color(0xFFF7F4EC)
    2, 3 -> Color(0xFF26262A)
    4, 5 -> Color(0xFF2E86DE)
    6, 7 -> Color(0xFFE74C3C)
    else -> Color(0xFFF9D423)
}

private fun DrawScope.drawTarget(cam: Camera, e: ArcheryEngine, time: Float) {
    val tx = e.targetX; val ty = e.targetY; val tz = e.distance
    val c = cam.project(tx, ty, tz) ?: return
    // s is the number of pixels per world unit at the target's depth, and every target size below
    // multiplies by it.
    val s = cam.f / c.third
    val center = Offset(c.first, c.second)
    // On the FACE target the stand legs meet 0.6 face radii above the centre, behind the face;
    // other kinds meet at the centre.
    val faceY = ty + if (e.target == TargetKind.FACE) e.faceRadius * 0.6f else 0.0f

    // Wooden stand legs
    for ((dx, dz) in listOf(-0.55f to 0.2f, 0.55f to 0.2f, 0f to 0.6f)) {
        val a = cam.project(tx + dx, 0f, tz + dz)
        val b = cam.project(tx + dx * 0.3f, faceY, tz + 0.05f)
        if (a != null && b != null)
            drawLine(Wood, Offset(a.first, a.second), Offset(b.first, b.second), max(2f, s * 0.07f), StrokeCap.Round)
    }
    cam.project(tx + 0.9f, 0.35f, tz)?.let { lp ->
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = android.graphics.Color.WHITE
            // The label is drawn through the native canvas with an Android Paint, at least 22 px
            // tall; the distance is truncated toward zero before printing.
            textSize = max(22f, s * 0.28f)
            isFakeBoldText = true
            setShadowLayer(4f, 0f, 1f, android.graphics.Color.BLACK)
        }
        drawContext.canvas.nativeCanvas.drawText("${tz.toInt()}m", lp.first, lp.second, paint)
    }

    when (e.target) {
        TargetKind.FACE -> {
            val R = e.faceRadius * s
            // Straw mat under the face
            drawCircle(Color(0xFFC9A46A), R * 1.13f, center)
            drawCircle(Color(0xFF9B7A45), R * 1.13f, center, style = Stroke(max(1f, R * 0.04f)))
            // Ring ir has radius R·(10 − ir)/10, from R down to 0.1R. The largest is filled first
            // so that each smaller one covers its centre, and the light outline keeps the black
            // rings (2–3) readable.
            for (ir in 0 until 10) {
                drawCircle(ringColor(ir), R * (10 - ir) / 10f, center)
                drawCircle(if (ir in 2..3) Color(0x66FFFFFF) else Color(0x55000000),
                    R * (10 - ir) / 10f, center, style = Stroke(max(0.6f, R * 0.008f)))
            }
            // Small cross marking the centre
            val cross = Color(0x66000000)
            drawLine(cross, Offset(center.x - R * 0.04f, center.y), Offset(center.x + R * 0.04f, center.y), max(0.8f, R * 0.01f))
            drawLine(cross, Offset(center.x, center.y - R * 0.04f), Offset(center.x, center.y + R * 0.04f), max(0.8f, R * 0.01f))
        }
        TargetKind.BOTTLE -> {
            // The body fills the lower 70% of bh and the narrower neck the upper 32%, so the two
            // overlap slightly.
            val bw = s * 0.09f
            val bh = s * 0.28f
            // Crate under the bottle
            drawRect(WoodDark, Offset(center.x - bw * 2f, center.y + bh / 2), Size(bw * 4f, bh * 0.25f))
            // Bottle body
            drawRoundRect(
                Brush.horizontalGradient(listOf(Color(0xFF1E7B3A), Color(0xFF5CC77A), Color(0xFF1E7B3A)),
                    center.x - bw / 2, center.x + bw / 2),
                Offset(center.x - bw / 2, center.y - bh / 2 + bh * 0.3f),
                Size(bw, bh * 0.7f), CornerRadius(bw * 0.3f)
            )
            drawRect(Color(0xFF1E7B3A), Offset(center.x - bw * 0.18f, center.y - bh / 2), Size(bw * 0.36f, bh * 0.32f))
            // Label
            drawRect(Stone, Offset(center.x - bw / 2, center.y + bh * 0.02f), Size(bw, bh * 0.16f))
        }
        TargetKind.APPLE -> {
            val r = s * 0.055f
            // The branch hangs from just below the apple and reaches six radii down.
            drawRect(Wood, Offset(center.x - r * 0.25f, center.y + r), Size(r * 0.5f, r * 6f))  // branch
            drawCircle(Brush.radialGradient(listOf(Color(0xFFFF6B5A), Color(0xFFC0271B)),
                center - Offset(r * 0.3f, r * 0.3f), r * 1.3f), r, center)
            drawLine(Color(0xFF6B3E17), center - Offset(0f, r), center - Offset(-r * 0.2f, r * 1.5f),
                max(1f, r * 0.15f))
            drawOval(Color(0xFF3FAA48), center - Offset(-r * 0.1f, r * 1.6f), Size(r * 0.8f, r * 0.4f))
        }
        TargetKind.BALLOON -> {
            val br = s * 0.16f
            // String hanging below
            val anchor = cam.project(tx, 0.9f, tz)
            if (anchor != null) {
                drawLine(Color(0xAAFFFFFF), Offset(center.x, center.y + br * 1.2f),
                    Offset(anchor.first + sin(time * 2f) * br * 0.2f, anchor.second), max(1f, br * 0.03f))
            }
            // Balloon
            drawOval(
                Brush.radialGradient(listOf(Color(0xFFFF8FA3), Color(0xFFE0435D)), center - Offset(br * 0.3f, br * 0.4f), br * 1.4f),
                center - Offset(br, br * 1.2f), Size(br * 2f, br * 2.4f)
            )
            drawCircle(Color(0x66FFFFFF), br * 0.22f, center - Offset(br * 0.4f, br * 0.55f))
        }
        else -> {}
    }
}

// ----------------------------- Arrows in world -----------------------------

private fun DrawScope.drawArrowShaft(cam: Camera, front: V3, back: V3, bot: Boolean) {
    val a = cam.project(front.x, front.y, front.z) ?: return
    val b = cam.project(back.x, back.y, back.z) ?: return
    // Thickness comes from the front end's depth, at least 1.5 px; the fletching strokes scale
    // from it with a 4 px minimum.
    val thick = max(1.5f, cam.f * 0.012f / a.third)
    drawLine(Color(0xFF3B2A1A), Offset(a.first, a.second), Offset(b.first, b.second), thick, StrokeCap.Round)
    // fletching at the tail
    val col = if (bot) Color(0xFF3B8FE0) else Color(0xFF2ECC71)
    val fl = max(4f, thick * 3f)
    drawLine(col, Offset(b.first, b.second), Offset(b.first - fl, b.second - fl * 0.6f), thick * 1.2f)
    drawLine(col, Offset(b.first, b.second), Offset(b.first + fl * 0.6f, b.second - fl), thick * 1.2f)
    drawLine(Color(0xFFE0435D), Offset(b.first, b.second), Offset(b.first + fl * 0.2f, b.second + fl * 0.9f), thick * 1.2f)
}

private fun DrawScope.drawStuckArrows(cam: Camera, e: ArcheryEngine) {
    for (a in e.stuck) {
        // On-target arrows are drawn only on the FACE target; an arrow marked on-target under any
        // other target kind is not drawn.
        if (a.onTarget && e.target == TargetKind.FACE) {
            val p = V3(e.targetX + a.dx, e.targetY + a.dy, e.distance)
            // The tail is 0.75 units nearer the viewer and a little down-left, so the shaft
            // appears to stick out of the face toward the camera.
            drawArrowShaft(cam, p, V3(p.x - 0.08f, p.y - 0.12f, p.z - 0.75f), a.byBot)
        } else if (!a.onTarget) {
            // Missed arrows stick in the sand at their world point, with the tail raised to 0.35
            // and 0.55 units nearer the viewer.
            val p = V3(a.worldX, 0.02f, a.worldZ)
            drawArrowShaft(cam, p, V3(p.x, 0.35f, p.z - 0.55f), a.byBot)
        }
    }
}

private fun DrawScope.drawFlyingArrow(cam: Camera, e: ArcheryEngine) {
    val p = e.flightPos ?: return
    val v = e.flightVel
    // Speed is floored at 0.01 so the division below never uses zero; with zero velocity the tail
    // equals the tip.
    val sp = sqrt(v.x * v.x + v.y * v.y + v.z * v.z).coerceAtLeast(0.01f)
    // The tail lies 0.8 units behind the tip along the unit velocity, so the drawn shaft points
    // along the flight path.
    val back = V3(p.x - v.x / sp * 0.8f, p.y - v.y / sp * 0.8f, p.z - v.z / sp * 0.8f)
    drawArrowShaft(cam, p, back, false)
}

/** Aim-assist predicted impact dot on the target plane. */
private fun DrawScope.drawAimAssist(cam: Camera, e: ArcheryEngine) {
    // The dot shows only before release (READY or DRAWING), and only if the engine returns a
    // predicted hit that projects.
    if (e.phase != Phase.READY && e.phase != Phase.DRAWING) return
    val hit = e.predictedHit() ?: return
    val c = cam.project(hit.x, hit.y, hit.z) ?: return
    val col = Color(0xCCFFE082)
    drawCircle(col, radius = 7f, center = Offset(c.first, c.second), style = Stroke(2.5f))
    drawCircle(col, radius = 2f, center = Offset(c.first, c.second))
}

// ----------------------------- Bow (first person) -----------------------------

private fun DrawScope.drawBow(e: ArcheryEngine, w: Float, h: Float) {
    // No bow while the bot is shooting
    if (e.phase == Phase.BOT_TURN) return
    // The bow sits left of centre; with these fractions gripMid lands at (0.24w, 0.59h).
    val cx = w / 2f
    val cyB = h * 0.47f
    val bx = cx - w * 0.22f

    // Bow limbs (recurve) + riser + grip
    val limbTop = Offset(bx + w * 0.05f, cyB - h * 0.34f)
    val limbTip = Offset(bx + w * 0.07f, cyB + h * 0.58f)
    val gripMid = Offset(bx - w * 0.04f, cyB + h * 0.12f)
    // The limb is two quadratic curves joined at the grip, from the top tip down to the bottom
    // tip; a thin gold stroke over the wood stroke forms an inlay.
    val limb = Path().apply {
        moveTo(limbTop.x, limbTop.y)
        quadraticBezierTo(bx - w * 0.1f, cyB - h * 0.1f, gripMid.x, gripMid.y)
        quadraticBezierTo(bx - w * 0.08f, cyB + h * 0.38f, limbTip.x, limbTip.y)
    }
    drawPath(limb, Brush.linearGradient(listOf(Color(0xFF9A6233), WoodDark, Color(0xFF9A6233)),
        limbTop, limbTip), style = Stroke(w * 0.028f, cap = StrokeCap.Round))
    drawPath(limb, Gold.copy(alpha = 0.55f), style = Stroke(w * 0.006f, cap = StrokeCap.Round))
    drawCircle(Gold, w * 0.012f, limbTop)
    drawCircle(Gold, w * 0.012f, limbTip)

    // Bowstring (behind arrow)
    val draw = if (e.phase == Phase.DRAWING) e.power else 0f
    val nock = Offset(gripMid.x + w * 0.06f + draw * w * 0.26f, gripMid.y + draw * h * 0.1f)
    // The string is drawn before the arrow so that the shaft lies over it.
    drawLine(Color(0xFFEDE6D6), limbTop, nock, 2.5f)
    drawLine(Color(0xFFEDE6D6), nock, limbTip, 2.5f)

    // Arrow nocked on the string
    if (e.phase == Phase.READY || e.phase == Phase.DRAWING) {
        // The arrow always aims from the nock at a fixed point just below and left of screen
        // centre, so drawing back lengthens and tilts it.
        val tip = Offset(cx - w * 0.015f, cyB + h * 0.015f)
        val dx = tip.x - nock.x; val dy = tip.y - nock.y
        val len = sqrt(dx * dx + dy * dy)
        val ux = dx / len; val uy = dy / len
        val shaftLen = (w * 0.34f + draw * w * 0.02f)
        // The shaft is cut at the smaller of the nock-to-tip distance and 0.34w + 0.02w·draw, so
        // the head never goes past the aim point.
        val shaftEnd = Offset(nock.x + ux * min(len, shaftLen), nock.y + uy * min(len, shaftLen))
        drawLine(Color(0xFF3B2A1A), nock, shaftEnd, w * 0.009f, StrokeCap.Round)
        // fletch visible at the nock
        drawLine(Color(0xFF2ECC71), nock, Offset(nock.x + ux * w * 0.05f - 6f, nock.y + uy * w * 0.05f - 10f), w * 0.012f)
        // Head
        val head = Path().apply {
            // The head's apex lies 0.025w ahead along the shaft, and its base corners lie ±0.01w
            // along the perpendicular (−uy, ux).
            moveTo(shaftEnd.x + ux * w * 0.025f, shaftEnd.y + uy * w * 0.025f)
            lineTo(shaftEnd.x - uy * w * 0.01f, shaftEnd.y + ux * w * 0.01f)
            lineTo(shaftEnd.x + uy * w * 0.01f, shaftEnd.y - ux * w * 0.01f)
            close()
        }
        drawPath(head, Brush.linearGradient(listOf(Color(0xFFFFE9A8), Gold)))
    }

    // Riser block over the grip
    drawRoundRect(Color(0xFFC98E62), Offset(gripMid.x - w * 0.035f, gripMid.y - h * 0.035f),
        Size(w * 0.07f, h * 0.07f), CornerRadius(w * 0.03f))

    // Lower limb piece extends down past the hand
    val lower = Path().apply {
        moveTo(gripMid.x - w * 0.03f, gripMid.y + h * 0.02f)
        // The lower piece reaches 1.05h, past the bottom edge, so no gap shows at the screen
        // border.
        lineTo(gripMid.x - w * 0.2f, h * 1.05f)
        lineTo(gripMid.x + w * 0.02f, h * 1.05f)
        lineTo(gripMid.x + w * 0.035f, gripMid.y + h * 0.03f)
        close()
    }
    drawPath(lower, Brush.verticalGradient(listOf(Color(0xFF6B4422), Color(0xFF3F2410)), gripMid.y, h))
    // Grip wrap
    drawLine(Gold.copy(alpha = 0.7f), Offset(gripMid.x - w * 0.05f, gripMid.y + h * 0.12f),
        Offset(gripMid.x + w * 0.02f, gripMid.y + h * 0.12f), 3f)
}

// ----------------------------- UI overlays -----------------------------

private fun DrawScope.drawCrosshair(e: ArcheryEngine, w: Float, cyC: Float) {
    if (e.phase != Phase.READY && e.phase != Phase.DRAWING) return
    val c = Offset(w / 2f, cyC)
    // The ring turns pink when the player holds at full power and the sway exceeds 1.8 times the
    // configured sway. The squared values are compared, so no square root is needed: sway 0.01
    // gives a threshold of 0.000324.
    val unsteady = e.isHolding() && e.power >= 1f &&
            (e.swayYaw * e.swayYaw + e.swayPitch * e.swayPitch) > (e.cfg.sway * 1.8f) * (e.cfg.sway * 1.8f)
    val ring = if (unsteady) Color(0xFFFF6B81) else Color.White
    val r = w * 0.035f
    // A 4 px dark ring under the 2 px coloured ring keeps the crosshair visible on a bright sky.
    drawCircle(Color(0x66000000), r, c, style = Stroke(4f))
    drawCircle(ring, r, c, style = Stroke(2f))
    for (d in listOf(Offset(1f, 0f), Offset(-1f, 0f), Offset(0f, 1f), Offset(0f, -1f))) {
        // Each tick runs from 0.45r to 1.4r out from the centre along one axis, leaving the middle
        // clear except for the centre dot.
        drawLine(ring, c + d * (r * 0.45f), c + d * (r * 1.4f), 2f)
    }
    drawCircle(ring, 2.2f, c)
}

private fun DrawScope.drawScope(w: Float, h: Float, cyC: Float) {
    // The scope circle uses 46% of the shorter side and is centred where the crosshair is drawn.
    val radius = min(w, h) * 0.46f
    val c = Offset(w / 2f, cyC)
    // The lens itself is clear up to 96% of the radius and then darkens sharply, which gives the
    // rim a soft shadow.
    drawCircle(
        Brush.radialGradient(
            0.0f to Color.Transparent, 0.96f to Color.Transparent, 1.0f to Color(0xEE000000),
            center = c, radius = radius
        ),
        radius = radius,
        center = c
    )
    val blackout = Path().apply {
        // With even-odd filling, the rectangle minus the overlapping oval is filled, so everything
        // outside the lens goes nearly black while the inside stays untouched.
        fillType = PathFillType.EvenOdd
        addRect(Rect(0f, 0f, w, h))
        addOval(Rect(c.x - radius, c.y - radius, c.x + radius, c.y + radius))
    }
    drawPath(blackout, Color(0xF0000000))
}

/** Close-up view of the target face with the arrows that hit it. */
fun DrawScope.drawTargetCloseUp(e: ArcheryEngine) {
    // The face radius is 90% of half the shorter side, leaving a straw border; non-FACE targets
    // get only a plain dark disc.
    val r = size.minDimension / 2f * 0.9f
    val c = Offset(size.width / 2f, size.height / 2f)
    if (e.target != TargetKind.FACE) {
        drawCircle(Color(0xFF1C2521), size.minDimension / 2f, c)
        return
    }
    drawCircle(Color(0xFFC9A46A), size.minDimension / 2f, c)
    for (i in 0 until 10) {
        drawCircle(ringColor(i), r * (10 - i) / 10f, c)
    }
    // k turns world offsets into pixels so that the face radius fills r; dy is negated because
    // screen y grows downward. With faceRadius 0.6 and r 180, k is 300, and dx 0.1 lands 30 px
    // right of the centre.
    val k = r / e.faceRadius
    for (a in e.stuck.filter { it.onTarget }) {
        val p = Offset(c.x + a.dx * k, c.y - a.dy * k)
        drawCircle(Color.Black, 4f, p)
        drawCircle(if (a.byBot) Color(0xFF3B8FE0) else Color(0xFF2ECC71), 2.6f, p)
    }
}

/*
 * Draws the battle arena's visuals with Compose Canvas from a shared neon palette. ArenaBackdrop
 * paints its layers in a fixed order: sky, crowd, floor, grid, rings, spotlights and particles, so
 * each later layer draws over the earlier ones. One slow linear clock, `drift`, moves everything,
 * and `heat` blends colours through lerpColor. PodiumAvatar stacks a pulsing glow and a spinning
 * arc behind a circular photo or initial. TargetDisc draws a bullseye with an optional dart, and
 * GlowDot pulses a small dot.
 */
package com.solnerix.app.presentation.games.quranquest.battle

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.solnerix.app.i18n.Text
import com.solnerix.app.util.avatarModel
import kotlin.math.cos
import kotlin.math.sin

// ── Arena palette ──────────────────────────────────────────────────────────
val arenaCyan = Color(0xFF00E5FF)
val arenaMagenta = Color(0xFFFF2E88)
val arenaGold = Color(0xFFF2C14E)
val arenaInk = Color(0xFFEAF0FA)
val arenaDim = Color(0xFF93A3BE)

/**
 * Full-screen arena backdrop drawn with Canvas: gradient sky at top, crowd silhouette,
 * cyan neon perspective grid on the stage floor, glowing target rings and drifting spotlights.
 * [heat] (0..1) warms the sky, the rings and the spotlights.
 */
@Composable
fun ArenaBackdrop(heat: Float = 0f, modifier: Modifier = Modifier.fillMaxSize()) {
    val t = rememberInfiniteTransition(label = "arena")
    // `drift` climbs linearly from 0 to 1000 over 1,000,000 ms, which is one unit per second.
    // After about 16.7 minutes it restarts at 0, and every sin, modulo and scroll below reads its
    // motion from this value.
    val drift by t.animateFloat(
        0f, 1000f,
        animationSpec = infiniteRepeatable(tween(1_000_000, easing = LinearEasing)),
        label = "time",
    )

    // Crowd dots are randomised once and kept across recompositions
    val crowd = remember {
        // Each triple holds three values in 0..1: horizontal position, vertical position inside
        // the crowd band, and a size value that also picks which dots twinkle.
        List(140) {
            Triple(Math.random().toFloat(), Math.random().toFloat(), Math.random().toFloat())
        }
    }

    Canvas(modifier) {
        val w = size.width
        val h = size.height
        // The horizon sits at 36% of the height, and most vertical placements scale from it. For
        // example, h = 1000 gives a horizon of 360.
        val horizon = h * 0.36f

        // — Sky gradient —
        val skyTop = Color(0xFF070A1C)
        // With `heat` = 0 the middle sky stop is navy, and with `heat` = 1 it is maroon. 0.5 lands
        // halfway because lerpColor blends each channel linearly.
        val skyMid = lerpColor(Color(0xFF14183A), Color(0xFF3A0E2A), heat)
        val skyHorizon = Color(0xFF0A0D20)
        drawRect(
            brush = Brush.verticalGradient(
                colors = listOf(skyTop, skyMid, skyHorizon),
                startY = 0f, endY = horizon * 1.2f,
            ),
        )

        // — Crowd band behind the stage —
        drawRect(
            brush = Brush.verticalGradient(
                colors = listOf(Color(0xFF0D1030), Color(0xFF181C44)),
            ),
            topLeft = Offset(0f, horizon * 0.55f),
            size = Size(w, horizon * 0.48f),
        )
        for ((rx, ry, s) in crowd) {
            val cx = rx * w
            // Dots sit between 0.6 and 0.98 of the horizon height, inside the band drawn from 0.55
            // to 1.03 of the horizon.
            val cy = horizon * (0.6f + ry * 0.38f)
            drawCircle(
                color = Color(0xFF262B5C).copy(alpha = 0.8f),
                radius = 3f + s * 2.5f,
                center = Offset(cx, cy),
            )
            // occasional twinkling white light above a crowd dot
            if (s > 0.82f) {
                // The sine maps to -0.2..1.0 and is clamped, so each twinkle is dark for part of
                // its cycle. Only dots with s > 0.82 get one, which is about 18% of the 140 on
                // average. The rx * 40 term staggers their phases.
                val a = (sin(drift * 3f + rx * 40f) * 0.6f + 0.4f).coerceIn(0f, 1f)
                drawCircle(Color.White.copy(alpha = a), radius = 1.6f, center = Offset(cx, cy - 4f))
            }
        }

        // — Stage floor (perspective) —
        val floorTop = horizon
        // The floor is a plain rectangle from the horizon to the bottom. The perspective look
        // comes only from the grid drawn over it.
        val floor = Path().apply {
            moveTo(0f, floorTop)
            lineTo(w, floorTop)
            lineTo(w, h)
            lineTo(0f, h)
            close()
        }
        drawPath(
            path = floor,
            brush = Brush.verticalGradient(
                colors = listOf(Color(0xFF151A3E), Color(0xFF0B0F26), Color(0xFF05070F)),
                startY = floorTop, endY = h,
            ),
        )

        // — Perspective neon grid —
        val vx = w / 2f
        val vy = horizon
        val lines = 12
        for (i in -lines..lines) {
            // Each line starts at vx + i·0.04w on the horizon and ends at vx + i·0.22w at the
            // bottom, so the 25 lines fan outward. At i = 12 the line ends 2.64w right of centre,
            // well off-canvas, and i = 0 is the vertical centre line.
            val spread = i * w
            drawLine(
                color = arenaCyan.copy(alpha = 0.10f),
                start = Offset(vx + spread * 0.04f, vy),
                end = Offset(vx + spread * 0.22f, h),
                strokeWidth = 1.2f,
            )
        }
        // horizontal bars receding
        val bars = 12
        for (i in 0 until bars) {
            // `*` and `%` share precedence and run left to right, so the offset is (drift·0.25) %
            // 1, a fraction in [0, 1). The bars therefore slide down one slot every 4 seconds.
            // Squaring p packs them near the horizon: with p = 0.5, y = vy + 0.25·(h − vy).
            val p = (i + drift * 0.25f % 1f) / bars
            val y = vy + (h - vy) * p * p
            drawLine(
                color = arenaCyan.copy(alpha = 0.04f + p * 0.12f),
                start = Offset(0f, y),
                end = Offset(w, y),
                strokeWidth = 1.2f,
            )
        }

        // — Glowing target rings on the stage floor —
        val bx = vx
        // The ring centre sits 42% of the way down the floor. With h = 1000 and a horizon of 360,
        // by = 628.8.
        val by = horizon + (h - horizon) * 0.42f
        // bRing pulses between 0.2 and 1.0 and scales the alpha of both the rings and their fill
        // glow.
        val bRing = sin(drift * 2.4f) * 0.4f + 0.6f
        for (r in 0..2) {
            // The three rings scale by k = 1, 1.18 and 1.36, with base alphas 0.35, 0.25 and 0.15,
            // so the outer rings are larger and fainter.
            val k = 1f + r * 0.18f
            drawOval(
                color = lerpColor(arenaGold, arenaMagenta, heat).copy(alpha = (0.35f - r * 0.10f) * bRing),
                topLeft = Offset(bx - w * 0.38f * k, by - h * 0.06f * k),
                size = Size(w * 0.76f * k, h * 0.12f * k),
                style = Stroke(width = 3f),
            )
        }
        // This filled radial glow sits slightly wider than the innermost ring and fades to
        // transparent toward its edge.
        drawOval(
            brush = Brush.radialGradient(
                colors = listOf(arenaGold.copy(alpha = 0.18f * bRing), Color.Transparent),
                center = Offset(bx, by), radius = w * 0.40f,
            ),
            topLeft = Offset(bx - w * 0.40f, by - h * 0.07f),
            size = Size(w * 0.80f, h * 0.14f),
        )

        // — Spotlights sweeping down onto the stage —
        repeat(4) { i ->
            val originX = if (i % 2 == 0) w * (0.05f + i * 0.05f) else w * (0.95f - i * 0.05f)
            // The beam end sways ±0.25w around the centre at ring height. Each beam has its own
            // speed (0.5 + 0.13i) and phase (i). Its origin alternates between the edges: 0.05w,
            // 0.90w, 0.15w and 0.80w for i = 0..3.
            val end = Offset(vx + sin(drift * (0.5f + i * 0.13f) + i) * w * 0.25f, by)
            // The beam is a trapezoid, 12 px wide at the top edge and 0.16w wide where it meets
            // the ring height.
            val spot = Path().apply {
                moveTo(originX - 6f, -0f)
                lineTo(end.x - w * 0.08f, end.y)
                lineTo(end.x + w * 0.08f, end.y)
                lineTo(originX + 6f, -0f)
                close()
            }
            // Even beams start cyan and odd beams magenta, and both shift toward gold as `heat`
            // rises.
            val c = lerpColor(if (i % 2 == 0) arenaCyan else arenaMagenta, arenaGold, heat)
            drawPath(
                path = spot,
                brush = Brush.verticalGradient(
                    colors = listOf(c.copy(alpha = 0.22f), c.copy(alpha = 0.02f)),
                    startY = 0f, endY = by,
                ),
            )
        }

        // — Floating particles —
        for (i in 0 until 26) {
            val seed = i * 97.13f
            // Particles drift right at 8–12 px/s and rise at 20–56 px/s, wrapping around the
            // canvas through `% w` and `% h`. Their colour steps with i % 3: 0 is gold, 1 is
            // halfway and 2 is magenta.
            val px = ((seed + drift * (8f + (i % 5))) % w)
            val py = h - ((drift * (20f + (i % 7) * 6f) + i * 53f) % h)
            val colorPick = lerpColor(arenaGold, arenaMagenta, (i % 3) / 2f)
            drawCircle(colorPick.copy(alpha = 0.35f), radius = 1.5f + (i % 3), center = Offset(px, py))
        }
    }
}

/**
 * Blends each channel in the colours' own space, with t clamped to 0..1. This means t = 2 returns
 * `b` and t = -1 returns `a`.
 */
fun lerpColor(a: Color, b: Color, t: Float): Color {
    val p = t.coerceIn(0f, 1f)
    return Color(
        red = a.red + (b.red - a.red) * p,
        green = a.green + (b.green - a.green) * p,
        blue = a.blue + (b.blue - a.blue) * p,
        alpha = a.alpha + (b.alpha - a.alpha) * p,
    )
}

/** Avatar inside a glowing, rotating ring. */
@Composable
fun PodiumAvatar(photo: String?, name: String, ring: Color, size: Int, glow: Float = 1f, badge: (@Composable BoxScope.() -> Unit)? = null) {
    val t = rememberInfiniteTransition(label = "pod")
    // The arc makes one full turn every 5 seconds.
    val spin by t.animateFloat(0f, 360f, infiniteRepeatable(tween(5000, easing = LinearEasing)), label = "spin")
    Box(contentAlignment = Alignment.Center) {
        // The canvas is 26 dp larger than the avatar, leaving 13 dp per side for the glow. Inside
        // this block, `this.size` is the DrawScope size in pixels and shadows the Int `size`
        // parameter.
        Canvas(Modifier.size((size + 26).dp)) {
            val c = Offset(this.size.width / 2f, this.size.height / 2f)
            drawCircle(
                brush = Brush.radialGradient(listOf(ring.copy(alpha = 0.45f * glow), Color.Transparent), center = c, radius = this.size.width / 2f),
                radius = this.size.width / 2f, center = c,
            )
            // The arc is inset 8 px and sweeps 300°, leaving a 60° gap that rotates with `spin`.
            // It uses the width for both dimensions, which holds because the canvas is square.
            drawArc(
                brush = Brush.sweepGradient(listOf(ring, Color.Transparent, ring)),
                startAngle = spin, sweepAngle = 300f, useCenter = false,
                topLeft = Offset(c.x - this.size.width / 2f + 8f, c.y - this.size.width / 2f + 8f),
                size = Size(this.size.width - 16f, this.size.width - 16f),
                style = Stroke(width = 4f),
            )
        }
        // The ring gradient fills the outer circle. The 3 dp padding and second clip then paint a
        // dark inner circle over it, leaving a 3 dp gradient border.
        Box(
            Modifier
                .size(size.dp)
                .clip(CircleShape)
                .background(Brush.linearGradient(listOf(ring, ring.copy(alpha = 0.4f))))
                .padding(3.dp)
                .clip(CircleShape)
                .background(Color(0xFF0E1530)),
            contentAlignment = Alignment.Center,
        ) {
            if (!photo.isNullOrBlank()) {
                AsyncImage(avatarModel(photo), name, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
            } else {
                // Without a photo, the first letter of the name is shown at size/2.4 sp. For
                // example, size 96 gives 40 sp, and an empty name shows nothing.
                Text(name.take(1).uppercase(), color = Color.White, fontSize = (size / 2.4).sp, fontWeight = FontWeight.Black)
            }
        }
        if (badge != null) {
            // The badge gets a box the same size as the glow canvas, aligned top-start, so it sits
            // in the glow's top-left corner.
            Box(Modifier.size((size + 26).dp), contentAlignment = Alignment.TopStart) { badge() }
        }
    }
}

/** The bullseye shape used for the hit target — a dart is drawn on it when [hit] != null. */
@Composable
fun TargetDisc(modifier: Modifier, hit: Boolean?, wobble: Float) {
    Canvas(modifier) {
        val c = Offset(size.width / 2f, size.height / 2f)
        val r = size.minDimension / 2f
        val ringColors = listOf(Color.White, Color(0xFF1C1C22), Color(0xFF2E86DE), Color(0xFFE0435D), arenaGold)
        // Each disc is 19% of r smaller than the last, giving radii of 1, 0.81, 0.62, 0.43 and
        // 0.24 r. They are drawn largest first, so each smaller disc paints over the one before.
        ringColors.forEachIndexed { i, col -> drawCircle(col, radius = r * (1f - i * 0.19f), center = c) }
        drawCircle(Color.Black.copy(alpha = 0.3f), radius = r, center = c, style = Stroke(3f))
        // hit dart
        if (hit != null) {
            // The dart tip sits 0.12r from the centre, in the direction of `wobble` in radians.
            val dx = cos(wobble) * r * 0.12f
            val dy = sin(wobble) * r * 0.12f
            val tip = Offset(c.x + dx, c.y + dy)
            // The shaft runs down and to the right from the tip. The thicker fletching near its
            // end is green when `hit` is true and red when it is false.
            drawLine(Color(0xFF5E3A1F), tip, Offset(tip.x + r * 0.55f, tip.y + r * 0.75f), strokeWidth = 6f)
            drawLine(
                color = if (hit) Color(0xFF2ECC71) else Color(0xFFE0435D),
                start = Offset(tip.x + r * 0.45f, tip.y + r * 0.62f),
                end = Offset(tip.x + r * 0.6f, tip.y + r * 0.85f),
                strokeWidth = 10f,
            )
            // The coloured halo sits just outside the disc edge, at 1.05r.
            drawCircle(
                color = (if (hit) Color(0xFF2ECC71) else Color(0xFFE0435D)).copy(alpha = 0.5f),
                radius = r * 1.05f, center = c, style = Stroke(8f),
            )
        }
    }
}

/**
 * The dot's alpha eases from 0.3 to 1 and back, 700 ms each way, while its 1 dp border stays at
 * full colour.
 */
@Composable
fun GlowDot(color: Color) {
    val t = rememberInfiniteTransition(label = "dot")
    val a by t.animateFloat(0.3f, 1f, infiniteRepeatable(tween(700), RepeatMode.Reverse), label = "a")
    Box(
        Modifier
            .size(8.dp)
            .clip(CircleShape)
            .background(color.copy(alpha = a))
            .border(1.dp, color, CircleShape),
    )
}

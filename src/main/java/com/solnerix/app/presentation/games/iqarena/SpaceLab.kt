/*
 * Simulates and draws a small gravity game and a lunar-phase picture with Compose. In
 * SpaceMission, a frame loop moves the ship in coordinates that are fractions of the lab box, and
 * the pointer handler writes the thrust target into state that the loop reads. The Canvas reads
 * the same state to draw each tick. The loop reports progress through the onWaypoint, onCrash and
 * onDone callbacks. asteroidPositions depends only on elapsed time, so collision checks and
 * drawing place the asteroids at the same spots. MoonPhase builds the lit part of the disk as a
 * single closed path.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.i18n.Text

import kotlinx.coroutines.isActive

import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin

/** Ordered mission route, as fractions of the lab. */
private val Route = listOf(
    Waypoint("Planet orbit", "🪐", 0.30f, 0.72f, 0.06f),
    Waypoint("Moon", "🌕", 0.75f, 0.55f, 0.05f),
    Waypoint("Asteroid belt", "☄️", 0.35f, 0.30f, 0.05f),
    Waypoint("Space Station", "🛰️", 0.75f, 0.10f, 0.05f),
)

/** Named lunar phases with their position in the cycle (0 = new moon). */
val MoonPhases: List<Pair<String, Float>> = listOf(
    "New Moon" to 0f,
    "Waxing Crescent" to 0.125f,
    "First Quarter" to 0.25f,
    "Waxing Gibbous" to 0.375f,
    "Full Moon" to 0.5f,
    "Waning Gibbous" to 0.625f,
    "Last Quarter" to 0.75f,
    "Waning Crescent" to 0.875f,
)

/**
 * Hold the lab to fire the engine towards your finger. There is gravity,
 * inertia with light drag, fuel, drifting asteroid obstacles, and ordered
 * waypoints to reach.
 */
@Composable
fun SpaceMission(
    paused: Boolean,
    onWaypoint: (index: Int, name: String) -> Unit,
    onCrash: () -> Unit,
    onDone: (fuelLeft: Int, time: Int) -> Unit,
) {
    // Ship position and velocity are fractions of the lab's width and height, so (0.5, 0.95) is
    // bottom centre; the loop sets these and the Canvas reads them.
    val sx = remember { mutableFloatStateOf(0.5f) }
    val sy = remember { mutableFloatStateOf(0.95f) }
    val vx = remember { mutableFloatStateOf(0f) }
    val vy = remember { mutableFloatStateOf(0f) }
    // Fuel is a percentage; thrust burns 9 per second, so a full tank gives about 11 seconds of
    // engine time.
    val fuel = remember { mutableFloatStateOf(100f) }
    // Index into Route of the waypoint to reach next; it equals Route.size once the mission is
    // complete.
    val next = remember { mutableIntStateOf(0) }
    // The finger position as a lab fraction, or null while nothing is pressed; the pointer handler
    // writes it and the frame loop reads it.
    val thrustTo = remember { mutableStateOf<Offset?>(null) }
    val time = remember { mutableFloatStateOf(0f) }
    // Incremented once per simulated tick so the Canvas has a value that changes every frame.
    val frame = remember { mutableIntStateOf(0) }
    // The effect is keyed on Unit and never restarts, so it reads pause changes through this
    // updated state.
    val latestPaused by rememberUpdatedState(paused)
    val planet = Offset(0.12f, 0.88f)

    // The loop stops once every waypoint is reached, so onDone fires one time and the simulation
    // then freezes.
    LaunchedEffect(Unit) {
        var last = 0L
        while (isActive && next.intValue < Route.size) {
            withFrameNanos { t ->
                val dt = if (last == 0L) 0f else ((t - last) / 1_000_000_000f).coerceAtMost(0.04f)
                last = t
                // dt is worked out and last is updated before this early return, so resuming after
                // a pause does not produce one huge step; dt is 0 on the first frame and capped at
                // 0.04 s.
                if (latestPaused) return@withFrameNanos
                time.floatValue += dt
                // thrust towards the pressed finger point
                val target = thrustTo.value
                if (target != null && fuel.floatValue > 0f) {
                    val dx = target.x - sx.floatValue
                    val dy = target.y - sy.floatValue
                    // Clamped so a finger exactly on the ship does not divide by zero.
                    val len = hypot(dx.toDouble(), dy.toDouble()).toFloat().coerceAtLeast(0.001f)
                    // Adds acceleration of 0.55 lab units per second squared along the unit vector
                    // toward the finger.
                    vx.floatValue += dx / len * 0.55f * dt
                    vy.floatValue += dy / len * 0.55f * dt
                    fuel.floatValue = (fuel.floatValue - 9f * dt).coerceAtLeast(0f)
                }
                // gravity from the planet
                val gx = planet.x - sx.floatValue
                val gy = planet.y - sy.floatValue
                // Clamping the distance to 0.06 caps gravity at 0.004 / 0.0036, about 1.11; at
                // distance 0.2 the pull is 0.004 / 0.04 = 0.1.
                val gd = hypot(gx.toDouble(), gy.toDouble()).toFloat().coerceAtLeast(0.06f)
                val g = 0.004f / (gd * gd)
                vx.floatValue += gx / gd * g * dt
                vy.floatValue += gy / gd * g * dt
                // light drag
                vx.floatValue *= 0.995f
                vy.floatValue *= 0.995f
                sx.floatValue += vx.floatValue * dt
                sy.floatValue += vy.floatValue * dt
                // walls bounce softly
                if (sx.floatValue < 0.02f || sx.floatValue > 0.98f) {
                    // The ship is clamped back inside 0.02..0.98 and its velocity is reversed at
                    // half speed, so it cannot leave the lab.
                    vx.floatValue = -vx.floatValue * 0.5f; sx.floatValue = sx.floatValue.coerceIn(0.02f, 0.98f)
                }
                if (sy.floatValue < 0.02f || sy.floatValue > 0.98f) {
                    vy.floatValue = -vy.floatValue * 0.5f; sy.floatValue = sy.floatValue.coerceIn(0.02f, 0.98f)
                }
                // obstacles: planet body + drifting asteroids
                val hitAst = asteroidPositions(time.floatValue).any {
                    // Asteroid hit radius is 0.035 and planet hit radius is 0.1, both measured in
                    // lab fractions.
                    hypot((it.x - sx.floatValue).toDouble(), (it.y - sy.floatValue).toDouble()).toFloat() < 0.035f
                }
                if (hypot((planet.x - sx.floatValue).toDouble(), (planet.y - sy.floatValue).toDouble()).toFloat() < 0.1f ||
                    hitAst
                ) {
                    // After a crash the ship respawns at rest, at the start point or at the last
                    // waypoint reached.
                    onCrash()
                    // respawn at the last reached waypoint
                    val respawn = if (next.intValue == 0) Offset(0.5f, 0.95f)
                    else Offset(Route[next.intValue - 1].x, Route[next.intValue - 1].y)
                    sx.floatValue = respawn.x; sy.floatValue = respawn.y
                    vx.floatValue = 0f; vy.floatValue = 0f
                    // Costs 10 fuel but never leaves less than 5, so a crash with 3 fuel left
                    // raises it to 5.
                    fuel.floatValue = (fuel.floatValue - 10f).coerceAtLeast(5f)
                }
                // waypoints in order
                val wp = Route[next.intValue]
                // Only the current waypoint is tested, which enforces the route order; passing a
                // later waypoint early does nothing.
                if (hypot((wp.x - sx.floatValue).toDouble(), (wp.y - sy.floatValue).toDouble()).toFloat() < wp.r) {
                    // Clearing thrustTo stops the engine until the pointer handler gets its next
                    // event.
                    vx.floatValue = 0f; vy.floatValue = 0f; thrustTo.value = null
                    onWaypoint(next.intValue, wp.name)
                    next.intValue++
                    if (next.intValue >= Route.size) {
                        // Fuel and time are truncated to whole numbers, so 42.9 fuel is reported
                        // as 42.
                        onDone(fuel.floatValue.toInt(), time.floatValue.toInt())
                    }
                }
                frame.intValue++
            }
        }
    }

    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // getOrNull covers next == Route.size after the last waypoint.
            val nextName = Route.getOrNull(next.intValue)?.let { "${it.emoji} ${it.name}" } ?: "✅ Mission complete"
            Text("Next: $nextName", modifier = Modifier.weight(1f), color = Color.White, fontWeight = FontWeight.Black)
            Text(
                "⛽ ${fuel.floatValue.toInt()}%",
                color = if (fuel.floatValue < 25f) Color(0xFFE0435D) else Color(0xFF39FF9F),
                fontWeight = FontWeight.Black,
            )
        }
        // With aspectRatio 0.8 the box is 1.25 times as tall as it is wide, so the same fraction
        // spans more pixels in y than in x.
        Box(
            Modifier
                .fillMaxWidth().aspectRatio(0.8f).clip(RoundedCornerShape(24.dp))
                .background(Brush.verticalGradient(listOf(Color(0xFF02030C), Color(0xFF0B1030))))
                .border(1.dp, Color(0x556C4BFF), RoundedCornerShape(24.dp))
                .pointerInput(Unit) {
                    awaitEachGesture {
                        val down = awaitFirstDown()
                        // Pixel positions are divided by the box size to get lab fractions that
                        // match the simulation.
                        thrustTo.value = Offset(down.position.x / size.width, down.position.y / size.height)
                        while (true) {
                            val ev = awaitPointerEvent()
                            // Only the first pointer is followed, and the gesture ends on release
                            // or when there are no changes.
                            val ch = ev.changes.firstOrNull() ?: break
                            if (!ch.pressed) break
                            thrustTo.value = Offset(ch.position.x / size.width, ch.position.y / size.height)
                        }
                        // Runs after the press ends, which turns the engine off.
                        thrustTo.value = null
                    }
                },
        ) {
            Canvas(Modifier.fillMaxSize()) {
                // Reading frame here makes the draw block run again on every simulated tick.
                frame.intValue
                // Converts lab fractions to pixels; the stars below use fixed multipliers mod
                // 1000, so they sit in the same places every frame.
                fun p(fx: Float, fy: Float) = Offset(fx * size.width, fy * size.height)
                // stars
                repeat(70) { i ->
                    drawCircle(
                        Color.White.copy(alpha = 0.3f + (i % 5) * 0.12f),
                        radius = 1f + (i % 3),
                        center = p(((i * 137) % 1000) / 1000f, ((i * 71) % 1000) / 1000f),
                    )
                }
                // planet + gravity rings
                repeat(3) { ring ->
                    drawCircle(
                        Color(0xFF6C4BFF).copy(alpha = 0.15f),
                        radius = (ring + 1) * (size.width * 0.1f),
                        center = p(planet.x, planet.y),
                        style = Stroke(1.5f),
                    )
                }
                // The planet is drawn with radius 0.09 of the width, close to the 0.1 crash
                // distance used by the loop.
                drawCircle(
                    Brush.radialGradient(listOf(Color(0xFFFFB74D), Color(0xFFE65100)), center = p(planet.x - 0.02f, planet.y - 0.02f), radius = size.width * 0.12f),
                    radius = size.width * 0.09f, center = p(planet.x, planet.y),
                )
                // waypoints
                Route.forEachIndexed { i, wp ->
                    val col = when {
                        // Reached waypoints are green, the current one is yellow, and later ones
                        // are faint.
                        i < next.intValue -> Color(0xFF39FF9F)
                        i == next.intValue -> Color(0xFFF2C14E)
                        else -> Color(0x55FFFFFF)
                    }
                    drawCircle(col, radius = size.width * wp.r, center = p(wp.x, wp.y), style = Stroke(3f))
                    if (i > 0) {
                        // Connects each waypoint to the one before it to show the route.
                        drawLine(Color(0x33FFFFFF), p(Route[i - 1].x, Route[i - 1].y), p(wp.x, wp.y), 2f)
                    }
                }
                // moon body
                drawCircle(Color(0xFFDDDDDD), radius = size.width * 0.035f, center = p(Route[1].x, Route[1].y))
                // asteroids (drifting obstacles)
                asteroidPositions(time.floatValue).forEach { a ->
                    drawCircle(Color(0xFF8D6E63), radius = size.width * 0.022f, center = p(a.x, a.y))
                }
                // station box
                drawRect(
                    Color(0xFF90A4AE),
                    topLeft = p(Route[3].x - 0.03f, Route[3].y - 0.012f),
                    size = androidx.compose.ui.geometry.Size(size.width * 0.06f, size.width * 0.024f),
                )
                // ship (rotation = current velocity angle)
                val ang = Math.toDegrees(atan2(vy.floatValue.toDouble(), vx.floatValue.toDouble())).toFloat() + 90f
                // The ship shape points up (negative y), so adding 90 degrees to the velocity
                // angle turns its nose along its motion; at rest atan2(0, 0) is 0, so it points
                // right. The moon and station above are drawn at Route[1] and Route[3], so they
                // move if the route is reordered.
                drawShip(p(sx.floatValue, sy.floatValue), ang, thrustTo.value != null && fuel.floatValue > 0f)
            }
            Text(
                "Hold to fire the engine towards your finger",
                modifier = Modifier.align(Alignment.BottomCenter).padding(8.dp),
                color = Color(0x88FFFFFF),
                fontSize = 11.sp,
            )
        }
    }
}

/**
 * Six asteroids move in rows at y 0.38, 0.44 and 0.50, with speeds of 0.05, 0.07 or 0.09 per
 * second.
 */
private fun asteroidPositions(t: Float): List<Offset> =
    List(6) { i ->
        val speed = 0.05f + (i % 3) * 0.02f
        // The remainder with 1.1, shifted by 0.05, wraps x over -0.05..1.05, so asteroids slide
        // off one edge and return at the other; for i = 1 and t = 10 this gives (0.19 + 0.7) % 1.1
        // - 0.05 = 0.84.
        val x = ((i * 0.19f + speed * t) % 1.1f) - 0.05f
        // A slight sine bob of ±0.01 whose phase differs per asteroid.
        val y = 0.38f + (i % 3) * 0.06f + sin(t + i) * 0.01f
        Offset(x, y)
    }

/**
 * Draws the ship rotated about its centre; the shape is sized from the canvas width.
 */
private fun DrawScope.drawShip(center: Offset, angleDeg: Float, thrusting: Boolean) {
    val c = drawContext
    val save = c.size
    // The save and the matching restore keep the rotation from affecting anything drawn after the
    // ship.
    c.canvas.save()
    c.transform.rotate(angleDeg, center)
    // s is the ship's half-width, 3% of the canvas width; the body runs from 1.4 s above the
    // centre to s below it.
    val s = size.width * 0.03f
    if (thrusting) {
        // The flame is drawn below the body, which after rotation puts it opposite the direction
        // of travel.
        drawPath(
            androidx.compose.ui.graphics.Path().apply {
                moveTo(center.x - s * 0.4f, center.y + s)
                lineTo(center.x, center.y + s * 2.4f)
                lineTo(center.x + s * 0.4f, center.y + s)
                close()
            },
            Color(0xFFFFB347),
        )
    }
    drawPath(
        androidx.compose.ui.graphics.Path().apply {
            moveTo(center.x, center.y - s * 1.4f)
            lineTo(center.x + s, center.y + s)
            lineTo(center.x - s, center.y + s)
            close()
        },
        Color(0xFFE0F7FA),
    )
    // A cockpit dot set slightly toward the nose.
    drawCircle(Color(0xFF00B8D4), radius = s * 0.35f, center = Offset(center.x, center.y - s * 0.2f))
    c.canvas.restore()
    c.size = save
}

/**
 * A self-drawn lunar phase using canvas paths. [phase] is 0..1 across one
 * synodic month, 0 = new moon.
 */
@Composable
fun MoonPhase(phase: Float, modifier: Modifier = Modifier.size(120.dp)) {
    Canvas(modifier) {
        // The radius is 90% of half the smaller side, which leaves room for the outline stroke.
        val r = size.minDimension / 2f * 0.9f
        val c = Offset(size.width / 2f, size.height / 2f)
        // dark side
        drawCircle(Color(0xFF1B1F2E), radius = r, center = c)
        // lit ellipse width varies with phase
        val lit = Color(0xFFEDE7C7)
        // Kotlin's % keeps the sign, so a negative phase such as -0.25 stays -0.25 and counts as
        // waxing.
        val ph = phase % 1f
        // cosine gives the terminator shape
        val width = kotlin.math.cos(2.0 * PI * ph).toFloat() // 1 new, 0 quarter, -1 full
        // The first half of the cycle lights the right side and the second half lights the left.
        val waxing = ph < 0.5f
        // The outer half circle runs from top to bottom, and the terminator arc runs back up with
        // its x scaled by width. At width 1 the two arcs meet and nothing is lit, at 0 the lit
        // area is a half disk, and at -1 it is the full disk.
        val path = androidx.compose.ui.graphics.Path().apply {
            // outer arc (right edge for waxing)
            val steps = 40
            for (i in 0..steps) {
                // The angle goes from -90° to +90°, so the cosine is never negative and the sign
                // alone picks the side.
                val a = -PI / 2 + PI * i / steps
                val x = c.x + (if (waxing) 1 else -1) * cos(a).toFloat() * r
                val y = c.y + sin(a).toFloat() * r
                if (i == 0) moveTo(x, y) else lineTo(x, y)
            }
            // inner arc (the terminator ellipse)
            for (i in steps downTo 0) {
                val a = -PI / 2 + PI * i / steps
                // At phase 0.125 the width is about 0.707, so the terminator sits near the lit
                // edge and leaves a thin crescent.
                val x = c.x + (if (waxing) 1 else -1) * cos(a).toFloat() * r * width
                val y = c.y + sin(a).toFloat() * r
                lineTo(x, y)
            }
            close()
        }
        drawPath(path, lit)
        drawCircle(Color(0x33FFFFFF), radius = r, center = c, style = Stroke(2f))
    }
}

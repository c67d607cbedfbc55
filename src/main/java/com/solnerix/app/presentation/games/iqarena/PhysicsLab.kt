/*
 * Runs an interactive projectile-motion lab in Compose: the player sets angle and launch speed,
 * and a frame-driven loop moves the ball along planetPosition, tests each frame against the
 * basket, wall and miss bounds, and ends the flight with a result message. ProjectileLab owns all
 * state; the effect keyed on flying runs the simulation and writes trail, result and won, which
 * the Canvas and texts read on recomposition. Positions stay in metres with y upward and become
 * pixels only at draw time. A level fixes the scene; without one, free play adds distance and
 * planet pickers.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.games.arabicworld.AwButton
import kotlinx.coroutines.isActive
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * The levels below pick planets from this list by index, so reordering it changes which world each
 * level is played on.
 */
val Planets: List<Planet> = listOf(
    Planet("Earth", 9.8f, 0xFF4F9BE0, 0xFF3E7B3A),
    Planet("Moon", 1.62f, 0xFF0B0F1E, 0xFF8E8E8E),
    Planet("Mars", 3.71f, 0xFFD9895B, 0xFFA2512B),
    Planet("Jupiter", 24.8f, 0xFF6E4B2A, 0xFFB0855A),
)

/**
 * Eight preset levels; a null level passed to ProjectileLab means free play instead.
 */
val PhysicsLevels: List<PhysicsLevel> = listOf(
    PhysicsLevel(1, 20f, 0f, Planets[0], 0f, 0f, "Land the ball in the basket. Try 45° first."),
    PhysicsLevel(2, 32f, 4f, Planets[0], 0f, 0f, "The basket is on a 4 m platform."),
    PhysicsLevel(3, 30f, 0f, Planets[1], 0f, 0f, "On the Moon gravity is ~1/6 of Earth's — much less force needed."),
    PhysicsLevel(4, 28f, 0f, Planets[0], 14f, 6f, "A 6 m wall stands in the way — aim higher."),
    PhysicsLevel(5, 40f, 2f, Planets[2], 0f, 0f, "Mars: g = 3.71 m/s²."),
    PhysicsLevel(6, 45f, 0f, Planets[0], 30f, 9f, "Tall wall close to the target."),
    PhysicsLevel(7, 22f, 0f, Planets[3], 0f, 0f, "Jupiter's gravity is 2.5× Earth's."),
    PhysicsLevel(8, 50f, 8f, Planets[0], 20f, 7f, "Master shot: high platform behind a wall."),
)

/**
 * The playable truth of projectile motion. On Earth, with no air, the range on
 * level ground is R = v² · sin(2θ) / g. The laboratory lets the player feel
 * which angle and how much force deliver the ball to a higher basket, over a
 * wall, or to a distance — and on the Moon gravity is six times weaker.
 */
/** Canvas coordinates (origin at the left wall of the ground, Y upward) converted to screen. */
private fun DrawScope.toCanvas(scale: Float, groundY: Float, p: Offset) =
    Offset(size.width * 0.06f + p.x * scale, groundY - p.y * scale)


/** Position in metres on a planet for launch speed `speed` (m/s), angle `deg` (°) and time `t` (s). */
fun planetPosition(deg: Float, speed: Float, planet: Planet, t: Float): Offset {
    // Uses the standard drag-free kinematics with the launch point 1 m above the ground, matching
    // the launcher drawn at (0, 1). Example: 45°, 14 m/s, g 9.8, t = 1 gives x ≈ 9.9 and y ≈ 9.9 +
    // 1 − 4.9 = 6.0.
    val rad = Math.toRadians(deg.toDouble())
    return Offset(speed * cos(rad).toFloat() * t, speed * sin(rad).toFloat() * t + 1f - planet.g * 0.5f * t * t)
}

/**
 * State is read both by the flight effect and by the drawing, so each change to trail, result or
 * won triggers a redraw.
 */
@Composable
fun ProjectileLab(level: PhysicsLevel?, onHit: (attempts: Int) -> Unit) {
    // remember has no key, so planet and distance are seeded from level only on first composition.
    var planet by remember { mutableStateOf(level?.planet ?: Planets[0]) }
    var distance by remember { mutableFloatStateOf(level?.distance ?: 25f) }
    val targetHeight = level?.targetHeight ?: 0f
    val wallAt = level?.wallAt ?: 0f
    val wallHeight = level?.wallHeight ?: 0f
    var angle by remember { mutableFloatStateOf(40f) }
    var speed by remember { mutableFloatStateOf(14f) }
    var flying by remember { mutableStateOf(false) }
    var t by remember { mutableFloatStateOf(0f) }
    var result by remember { mutableStateOf<String?>(null) }
    var attempts by remember { mutableIntStateOf(0) }
    // trail holds the current flight, one point per frame; lastTrail keeps a copy of the finished
    // flight so it can be drawn dashed during the next shot.
    val trail = remember { mutableStateListOf<Offset>() }
    val lastTrail = remember { mutableStateListOf<Offset>() }

    var won by remember { mutableStateOf(false) }

    // Restarts whenever flying changes; a false value exits at once, so only a launch runs the
    // loop.
    LaunchedEffect(flying) {
        if (!flying) return@LaunchedEffect
        var start = 0L
        trail.clear()
        while (isActive && flying) {
            // t counts from the first frame of this flight rather than from the click, so the
            // first sampled point is the launch point at t = 0.
            withFrameNanos { now ->
                if (start == 0L) start = now
                t = (now - start) / 1_000_000_000f
                val pos = planetPosition(angle, speed, planet, t)
                trail.add(pos)
                // Over the wall (bottom edge at ground level).
                val overWall = wallHeight == 0f || pos.x !in wallAt - 0.6f..wallAt + 0.6f || pos.y > wallHeight
                // Used only after the basket and wall checks, so a frame that scores is never
                // reported as a miss.
                val missed = pos.x > distance + 8f || pos.y < -2f
                if (overWall) {
                    // Hit box spans ±1.4 m around the basket and from 0.4 m below to 1.6 m above
                    // its rim. Example on level 1 at 45° and 14 m/s: at t = 2.0 s the ball is at
                    // (19.8, 1.2), inside the box, so it scores. Checks happen only at frame
                    // instants.
                    if (pos.x in distance - 1.4f..distance + 1.4f && pos.y in targetHeight - 0.4f..targetHeight + 1.6f) {
                        won = true; result = "✅ SCORE!"; flying = false
                        return@withFrameNanos
                    }
                    // Ball has dropped below the basket level while already past it.
                    if (pos.y < targetHeight - 0.6f && pos.x > distance) {
                        won = false; result = "🧱 Over the top!"; flying = false
                        return@withFrameNanos
                    }
                } else {
                    // The wall band here is ±0.6 m around wallAt, while the drawn wall is 0.6 m
                    // wide in total.
                    won = false; result = "🧱 Hit the wall"; flying = false
                    return@withFrameNanos
                }
                // Distinguishes the message by which side of the target the ball ended on.
                if (missed) {
                    won = false; result = if (pos.x > distance) "❌ Too far" else "❌ Too short"; flying = false
                }
            }
        }
        // Runs after the loop ends, so the dashed path shows every sampled point of the flight
        // that just finished.
        lastTrail.clear(); lastTrail.addAll(trail)
        // attempts was already raised by the launch click, so the count passed includes the
        // winning shot.
        if (won) onHit(attempts)
    }

    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // ---- Laboratory scene ----
        Box(
            Modifier
                .fillMaxWidth()
                .height(280.dp)
                .clip(RoundedCornerShape(22.dp))
                .border(1.dp, Color(0x5500E5FF), RoundedCornerShape(22.dp)),
        ) {
            Canvas(Modifier.fillMaxSize()) {
                // Keeps at least 20 m visible and 25% room past the target. Example: distance 40
                // on a 1000 px canvas gives xMax 50 and a scale of 20 px per metre.
                val xMax = (distance * 1.25f).coerceAtLeast(20f)
                val scale = size.width / xMax
                // Ground line sits at 86% of the height; toCanvas subtracts y·scale from it and
                // adds a 6% left margin, so (10, 2) at 20 px/m on a 1000 px canvas maps to (460,
                // groundY − 40).
                val groundY = size.height * 0.86f
                // Sky & ground
                drawRect(
                    Brush.verticalGradient(listOf(Color(planet.sky), Color(planet.sky).copy(alpha = 0.6f))),
                )
                if (planet.name == "Moon") {
                    // Star positions come from fixed modular arithmetic, so they stay put across
                    // redraws; y values fall in the upper half.
                    for (i in 0 until 30) {
                        drawCircle(
                            Color.White.copy(0.6f), 1.5f,
                            Offset((i * 97 % 1000) / 1000f * size.width, (i * 53 % 500) / 1000f * size.height),
                        )
                    }
                }
                drawRect(Color(planet.ground), Offset(0f, groundY), Size(size.width, size.height - groundY))
                // Metre scale
                for (m in 0..xMax.toInt() step 5) {
                    val x0 = toCanvas(scale, groundY, Offset(m.toFloat(), 0f))
                    drawLine(Color.White.copy(0.25f), x0, x0.copy(y = x0.y + 8f), strokeWidth = 2f)
                }
                // Platform (higher) and basket
                if (targetHeight > 0f) {
                    // The platform top-left is its top at targetHeight, and it extends 4 m wide
                    // down to the ground.
                    drawRect(
                        Color(0xFF5E4630),
                        toCanvas(scale, groundY, Offset(distance - 2f, targetHeight)),
                        Size(4f * scale, targetHeight * scale),
                    )
                }
                // The basket outline is 2.4 m wide and 0.8 m tall, resting on the target height.
                val basket = toCanvas(scale, groundY, Offset(distance, targetHeight))
                drawRect(
                    Color(0xFFF2C14E), Offset(basket.x - 1.2f * scale, basket.y - 0.8f * scale),
                    Size(2.4f * scale, 0.8f * scale), style = Stroke(4f),
                )
                // Wall
                if (wallHeight > 0f) {
                    drawRect(
                        Color(0xFF7A6B55), toCanvas(scale, groundY, Offset(wallAt - 0.3f, wallHeight)),
                        Size(0.6f * scale, wallHeight * scale),
                    )
                }
                // Launcher
                val launch = toCanvas(scale, groundY, Offset(0f, 1f))
                // The barrel's sine is subtracted because screen y grows downward.
                val a = Math.toRadians(angle.toDouble())
                drawLine(
                    Color.White, launch,
                    Offset(launch.x + cos(a).toFloat() * 34f, launch.y - sin(a).toFloat() * 34f), strokeWidth = 10f,
                )
                drawCircle(Color(0xFF2B2B33), 14f, launch.copy(y = launch.y + 8f))
                // Path of the previous shot, dashed
                if (lastTrail.size > 1) {
                    // The path starts at the first point, then visits every point including the
                    // first again, which adds no visible segment.
                    val path = Path()
                    path.moveTo(
                        toCanvas(scale, groundY, lastTrail[0]).x,
                        toCanvas(scale, groundY, lastTrail[0]).y,
                    )
                    for (p in lastTrail) {
                        val c = toCanvas(scale, groundY, p); path.lineTo(c.x, c.y)
                    }
                    drawPath(
                        path, Color.White.copy(alpha = 0.35f),
                        style = Stroke(2f, pathEffect = PathEffect.dashPathEffect(floatArrayOf(8f, 8f))),
                    )
                }
                // Ball in flight
                trail.lastOrNull()?.let {
                    // After a flight ends the ball stays at its last sampled point until the next
                    // launch clears trail.
                    drawCircle(Color(0xFFFF6B3D), 9f, toCanvas(scale, groundY, it))
                    drawCircle(Color.White, 3f, toCanvas(scale, groundY, it))
                }
            }
            // HUD
            Column(Modifier.align(Alignment.TopStart).padding(10.dp)) {
                Text("${planet.name} · g = ${planet.g} m/s²", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                Text(
                    "Target ${distance.toInt()} m" + if (targetHeight > 0f) " · height ${targetHeight.toInt()} m" else "",
                    color = Color.White.copy(alpha = 0.8f), fontSize = 11.sp,
                )
            }
            // result is cleared on each launch, so the overlay shows only the outcome of the
            // latest flight.
            result?.let {
                Text(
                    it,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .clip(RoundedCornerShape(12.dp))
                        .background(Color(0x99000000))
                        .padding(horizontal = 14.dp, vertical = 8.dp),
                    color = if (won) Color(0xFF2EE07F) else Color.White,
                    fontSize = if (won) 26.sp else 16.sp,
                    fontWeight = FontWeight.Black,
                )
            }
        }

        if (level != null) {
            Text(level.note, color = Color(0xFF9FB3D1), fontSize = 12.sp)
        }

        // ---- Controls ----
        LabSlider("Angle", "${angle.toInt()}°", angle, 5f..85f) { angle = it }
        // Angle spans 5°..85°, so sin(2θ) below never drops under about 0.17.
        LabSlider("Force (launch speed)", "%.1f m/s".format(speed), speed, 3f..40f) { speed = it }
        // Free play: distance and planet can be chosen
        if (level == null) {
            // Only free play can change distance; in a level it stays fixed.
            LabSlider("Distance", "${distance.toInt()} m", distance, 10f..60f) { distance = it }

            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Picking a planet updates the scene and the formula text on the next
                // recomposition.
                Planets.forEach { p ->
                    Text(
                        p.name,
                        color = if (p == planet) Color(0xFF3E2A00) else Color.White,
                        fontSize = 12.sp, fontWeight = FontWeight.Bold,
                        modifier = Modifier
                            .clip(RoundedCornerShape(10.dp))
                            .background(if (p == planet) Color(0xFFF2C14E) else Color(0x22FFFFFF))
                            .clickable { planet = p }
                            .padding(horizontal = 10.dp, vertical = 6.dp),
                    )
                }
            }
        }

        // Once won is true the launch button is replaced by the explanation, so no further shots
        // can be fired.
        if (won) {
            val rad = Math.toRadians(angle.toDouble())
            // Inverts R = v²·sin(2θ)/g for level ground, with sin(2θ) floored at 0.05 to keep the
            // division bounded. Example: Earth, 45°, 20 m gives √(9.8·20/1) ≈ 14.0 m/s. The
            // simulation launches from 1 m, so the value is approximate.
            val needed = sqrt(planet.g * distance / sin(2 * rad).toFloat().coerceAtLeast(0.05f))
            Column(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(Color(0x2200E5FF))
                    .padding(12.dp),
            ) {
                Text("How it works", color = Color(0xFF00E5FF), fontWeight = FontWeight.Black)
                Text(
                    "With no air, range on level ground is R = v² · sin(2θ) / g. At ${angle.toInt()}° on ${planet.name}, the speed for ${distance.toInt()} m on flat ground is about ${"%.1f".format(needed)} m/s. A raised basket or a wall changes the shot.",
                    color = Color(0xFFDDE6F5), fontSize = 12.sp,
                )
            }
        } else {
            // The click counts the attempt, resets t and the message, and sets flying, which
            // starts the effect above.
            AwButton(
                text = if (flying) "In flight…" else "🚀 LAUNCH",
                enabled = !flying,
                onClick = { attempts++; flying = true; t = 0f; result = null },
                modifier = Modifier.fillMaxWidth(),
            )
        }
        Text(
            "Attempts: $attempts", color = Color(0xFF9FB3D1), fontSize = 12.sp,
            textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth(),
        )
    }
}

/**
 * Shows a labelled slider; the caller formats the shown value and stores each change through
 * onChange.
 */
@Composable
fun LabSlider(label: String, value: String, v: Float, range: ClosedFloatingPointRange<Float>, onChange: (Float) -> Unit) {
    Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(Color(0x1AFFFFFF)).padding(12.dp, 6.dp)) {
        Row {
            Text(label, color = Color.White, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            Text(value, color = Color(0xFFF2C14E), fontWeight = FontWeight.Black)
        }
        // The slider is controlled by v, so it moves only when the caller writes the new value
        // back into state.
        Slider(
            value = v, onValueChange = onChange, valueRange = range,
            colors = SliderDefaults.colors(thumbColor = Color(0xFF00E5FF), activeTrackColor = Color(0xFF00E5FF)),
        )
    }
}

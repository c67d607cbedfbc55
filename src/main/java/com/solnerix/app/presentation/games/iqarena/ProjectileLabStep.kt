/*
 * Advances one projectile flight per frame. Each call turns the nanosecond gap since the last
 * timestamp into clamped, scaled flight time, gets the new point from projectilePos and appends it
 * to the trail. It then tests target, wall and ground in that order. The first match clears flying
 * and writes result. last carries the previous timestamp between calls, with zero marking the
 * first frame.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import kotlin.jvm.internal.Ref

// Per-frame step of a projectile flight: advances time, extends the trail and decides hit, wall or miss.
private class ProjectileLabStep(
    private val last: Ref.LongRef,
    private val trail: SnapshotStateList<Offset>,
    private val targetH: Float,
    private val wallH: Float,
    private val wallAt: Float,
    private val t: MutableFloatState,
    private val angle: MutableFloatState,
    private val speed: MutableFloatState,
    private val planet: MutableState<Planet>,
    private val distance: MutableFloatState,
    private val flying: MutableState<Boolean>,
    private val won: MutableState<Boolean>,
    private val result: MutableState<String>
) : (Long) -> Unit {
    override fun invoke(t0: Long) {
        val prev = last.element
        // The first frame yields 0, and long gaps are capped, so a 200 ms stall adds only 0.05 s.
        val dt = if (prev == 0L) 0f else ((t0 - last.element) / 1e9f).coerceAtMost(0.05f)
        last.element = t0
        // Flight time runs 1.6 times faster than real time, so a 0.05 s frame adds 0.08.
        t.floatValue = t.floatValue + dt * 1.6f
        val p = projectilePos(angle, speed, planet, t.floatValue)
        // The trail must hold the previous point for the descending check in hitT.
        trail.add(p)
        val tx = distance.floatValue
        // Counts only while descending onto the target
        val hitT = p.x in (tx - 1.2f)..(tx + 1.2f) && p.y <= targetH + 0.7f &&
            p.y >= targetH - 0.4f && trail.size > 2 && trail[trail.size - 2].y > p.y
        // With the default wallH of 0 there is no wall; otherwise only a point within 0.3 of
        // wallAt and below its top counts.
        val hitWall =
            wallH > 0f &&
                p.x in (wallAt - 0.3f)..(wallAt + 0.3f) &&
                p.y < wallH
        // Ground level is the target's height near the target, zero elsewhere
        val ground = if (p.x in (distance.floatValue - 2f)..(distance.floatValue + 2f)) targetH else 0f
        // If no branch matches, the flight continues. A point that hits the target and the wall
        // counts as a target hit.
        when {
            hitT -> {
                flying.value = false
                won.value = true
                result.value = "🎯 TARGET HIT!"
            }
            hitWall -> {
                flying.value = false
                result.value = "🧱 Hit the wall"
            }
            // With distance 40, the flight also ends past x = 80.
            p.y <= ground - 0.1f || p.x > distance.floatValue * 1.5f + 20f -> {
                flying.value = false
                // With distance 40 and p.x 36.5, this reads "Too short by 3.5 m".
                result.value =
                    if (p.x < distance.floatValue) {
                        "Too short by %.1f m".format(distance.floatValue - p.x)
                    } else {
                        "Too far by %.1f m".format(p.x - distance.floatValue)
                    }
            }
        }
    }
}

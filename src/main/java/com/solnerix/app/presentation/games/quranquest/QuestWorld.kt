/*
 * Holds and advances the live state of one quest zone: avatar position and heading, the orbit
 * camera, NPC facings and the clue checkpoints still to be found. Each tick turns joystick input
 * into camera-relative movement and eases speed and heading. It then pushes the avatar out of
 * circle colliders and clamps it to the zone. Last, it updates camera distance, NPC facing and
 * proximity, gate proximity and clue pickup. The screen reads the Compose state fields, snapshot()
 * and guide(). startClues must run before any clue can be found, and a popped clue blocks further
 * pickups until reachedCheckpoint is cleared.
 */
package com.solnerix.app.presentation.games.quranquest

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.sin
import kotlin.math.sqrt

/** All changing world state of a quest zone, advanced by [tick]. */
class QuestWorld(
    val zone: Zone,
    private val doneIds: () -> Set<String>,
    private val gateOpenNow: () -> Boolean,
    val robe: Int,
    val fx: Int,
) {

    var px: Float = zone.spawnX
        private set
    var pz: Float = zone.spawnZ
        private set
    var heading = 0f
        private set
    /**
     * Yaw in degrees, changed by rotateCamera and by the auto-orbit in tick; stick input is
     * rotated by it, so "up" always means away from the camera.
     */
    var camYaw = 0f;  set(v) { field = v }          // orbit, visitor-controlled
    var camPitch = 17f
    private var camDist = 6.2f

    /** Joystick input, set by the screen. */
    var inX = 0f
    var inY = 0f
    private var speed = 0f
    private var walk = 0f

    var nearNpc: Npc? by mutableStateOf(null); private set
    var nearGate by mutableStateOf(false);     private set
    var time = 0f; private set                       // seconds elapsed

    var frame by mutableIntStateOf(0); private set   // bumped every tick so observers recompose
    var compass by mutableFloatStateOf(0f);  private set

    /** Clue checkpoints the player has not reached yet. */
    private val pending = ArrayList<Pair<Float, Float>>()
    var reachedCheckpoint: Int? by mutableStateOf(null)   // which clue just popped
    private var clueTotal = 0
    val cluesLeft get() = pending.size
    val clueCount get() = clueTotal

    /** NPC the camera is focused on. null returns it to chasing the player. */
    var focus: Npc? = null

    /** Stops the avatar from moving; the camera can still orbit. */
    var paused = false

    fun startClues(count: Int) {
        pending.clear()
        pending.addAll(zone.checkpoints.take(count))
        clueTotal = pending.size
        reachedCheckpoint = null
    }

    fun stopClues() {
        pending.clear()
        reachedCheckpoint = null
    }

    /** Drag anywhere to orbit; touch never steers (that's the joystick). */
    fun rotateCamera(dxPixels: Float, dyPixels: Float, width: Float) {
        // A drag across the full width turns 220 degrees, so 100 px on a 1000 px screen adds 22
        // degrees; pitch stays between 6 and 45 degrees.
        camYaw += dxPixels / width * 220f
        camPitch = (camPitch + dyPixels / width * 90f).coerceIn(6f, 45f)
    }

    private val npcYaw = HashMap<String, Float>()    // live facings, eased separately

    // Simple circle colliders for blocking props, built once per zone.
    private class Col(val x: Float, val z: Float, val r: Float)
    /**
     * Built once at construction from the zone's props and NPCs, so colliders do not follow
     * anything that moves later.
     */
    private val colliders: List<Col> = buildList {
        for (p in zone.props) when (p.kind) {
            PropKind.HOUSE -> add(Col(p.x, p.z, p.scale * 3.1f))
            PropKind.DOME_HALL -> add(Col(p.x, p.z, p.scale * 5.6f))
            PropKind.MINARET -> add(Col(p.x, p.z, p.scale * 1.2f))
            PropKind.PALM -> add(Col(p.x, p.z, 0.45f))
            PropKind.TREE -> add(Col(p.x, p.z, 0.7f * p.scale))
            PropKind.LANTERN -> add(Col(p.x, p.z, 0.25f))
            // shelves get three colliders spaced along their length
            PropKind.SHELF -> { val r = Math.toRadians(p.rot.toDouble());  val c = Math.cos(r).toFloat();  val s = -Math.sin(r).toFloat();  for (i in -1..1) add(Col(p.x + c * i * 1.6f, p.z + s * i * 1.6f, 0.9f)) }
            // Two posts at ±1.6·scale on the x axis only; the prop's rot is not used here.
            PropKind.ARCH -> { add(Col(p.x - p.scale * 1.6f, p.z, 0.45f)); add(Col(p.x + p.scale * 1.6f, p.z, 0.45f)) }
            PropKind.WELL -> add(Col(p.x, p.z, p.scale * 1.2f))
            PropKind.TENT -> add(Col(p.x, p.z, p.scale * 2.2f))
            PropKind.ROCK -> add(Col(p.x, p.z, p.scale * 1.1f))
            PropKind.PILLAR -> add(Col(p.x, p.z, p.scale * 0.6f))
            PropKind.FOUNTAIN -> add(Col(p.x, p.z, p.scale * 2.1f))
            PropKind.MARKET_STALL -> add(Col(p.x, p.z, 1.6f))
            PropKind.BENCH -> add(Col(p.x, p.z, 0.8f))
            // two posts flanking the opening, so the middle stays walkable
            PropKind.GATE -> { add(Col(p.x - p.scale * 3.4f, p.z, p.scale * 0.8f)); add(Col(p.x + p.scale * 3.4f, p.z, p.scale * 0.8f)) }
            else -> {}
        }
        for (n in zone.npcs) add(Col(n.x, n.z, 0.55f))
    }

    init {
        // Seeds each facing with its authored rot so the first tick eases from there.
        for (n in zone.npcs) npcYaw[n.id] = n.rot
    }

    fun tick(dtIn: Float) {
        // A 0.2 s stall is treated as 0.05 s, so one frame never moves the avatar far enough to
        // skip past colliders.
        val dt = dtIn.coerceIn(0f, 0.05f)
        time += dt

        // A focus or a pause holds the avatar still.
        val active = focus == null && !paused

        // Stick magnitude, capped at 1.
        val mag0 = sqrt(inX * inX + inY * inY).coerceAtMost(1f)
        var mdx = 0f; var mdy = 0f
        // Stick deflections under 0.08 count as no input.
        if (active && mag0 > 0.08f) {
            val a = Math.toRadians(camYaw.toDouble())
            val ca = cos(a).toFloat(); val sa = sin(a).toFloat()
            // Rotates the stick by camYaw: at yaw 0 pushing up gives +z, at yaw 90 it gives +x.
            // The vector is then normalised, and mag0 alone sets speed.
            var wx = sa * inY + ca * inX
            var wz = ca * inY + -sa * inX
            val l = sqrt(wx * wx + wz * wz).coerceAtLeast(0.0001f)
            wx /= l; wz /= l
            mdx = wx; mdy = wz
        }

        // eased speed toward target
        val maxSpeed = if (active) 4.6f * mag0 else 0f
        // Frame-rate independent easing: with dt 0.05 speed closes about 39% of the gap to its
        // target.
        speed += (maxSpeed - speed) * (1f - exp(-10f * dt))

        if (speed > 0.05f && (mdx != 0f || mdy != 0f)) {
            // atan2(x, z) makes 0 degrees face +z, matching the sin/cos step below; turning is
            // capped at 720 degrees per second.
            val targetYaw = Math.toDegrees(atan2(mdx.toDouble(), mdy.toDouble())).toFloat()
            heading = approachAngle(heading, targetYaw, 720f * dt)
        }
        val h = Math.toRadians(heading.toDouble())
        // Motion follows heading, not the stick, so the avatar arcs while turning and coasts along
        // heading as speed decays.
        var nx = px + sin(h).toFloat() * speed * dt
        var nz = pz + cos(h).toFloat() * speed * dt

        // collide (a couple of iterations spreads the resolution around corners)
        repeat(2) {
            for (c in colliders) {
                val dx = nx - c.x; val dz = nz - c.z
                val d = sqrt(dx * dx + dz * dz)
                val minD = c.r + 0.35f
                if (d < minD && d > 0.0001f) {
                    nx = c.x + dx / d * minD
                    nz = c.z + dz / d * minD
                }
            }
        }
        val half = zone.size - 1f
        // Keeps the avatar one unit inside the ±size square.
        px = nx.coerceIn(-half, half); pz = nz.coerceIn(-half, half)

        // Phase that grows with distance travelled, handed to WorldSnap.
        walk += speed * dt * 1.9f

        // soft auto-orbit when driving hard
        if (active && speed > 1.2f && mag0 > 0.6f && abs(inX) < 0.35f) {
            camYaw = approachAngle(camYaw, heading, 60f * dt)
        }
        // The camera pulls in to 4.2 while a focus or pause is active.
        val wantDist = if (active) 6.2f else 4.2f
        camDist += (wantDist - camDist) * (1f - exp(-4f * dt))

        // NPC facing & proximity
        var nearest: Npc? = null
        // Starting at 2.8 means nearNpc is only set within 2.8 units; on a tie the earlier NPC
        // wins.
        var bd = 2.8f
        for (n in zone.npcs) {
            val dx = px - n.x; val dz = pz - n.z
            val d = sqrt(dx * dx + dz * dz)
            // Within 6 units the NPC turns toward the player, otherwise back to its authored rot,
            // at 200 degrees per second.
            val toYaw = if (d < 6f) Math.toDegrees(atan2(dx.toDouble(), dz.toDouble())).toFloat()
            else n.rot
            npcYaw[n.id] = approachAngle(npcYaw[n.id] ?: n.rot, toYaw, 200f * dt)
            if (d < bd) { bd = d; nearest = n }
        }
        if (nearNpc != nearest) nearNpc = nearest
        // Gate counts as near within 4.2 units of its point.
        val ng = sqrt(((px - zone.gateX) * (px - zone.gateX) + (pz - zone.gateZ) * (pz - zone.gateZ)).toDouble()).toFloat() < 4.2f
        if (nearGate != ng) nearGate = ng

        if (active && reachedCheckpoint == null) {
            // Squared distances against 2.2², so the first pending clue within 2.2 units is taken.
            val idx = pending.indexOfFirst { (px - it.first) * (px - it.first) + (pz - it.second) * (pz - it.second) < 2.2f * 2.2f }
            if (idx >= 0) {
                pending.removeAt(idx)
                // Order of discovery: with 3 clues the first pickup leaves 2 pending and sets 0.
                reachedCheckpoint = clueTotal - pending.size - 1
            }
        }

        compass = heading
        frame += 1
    }

    fun snapshot(): WorldSnap {
        // Read on every call so markers reflect quests finished since the last frame.
        val done = doneIds()
        val npcSnaps = zone.npcs.map { n ->
            NpcSnap(
                n, npcYaw[n.id] ?: n.rot,
                if (n.quest.id in done) Marker.DONE else Marker.QUEST,
                n == nearNpc
            )
        }
        val gateOpen = gateOpenNow()
        return WorldSnap(
            zone, px, pz, heading, walk, speed, camYaw, camPitch, camDist,
            time, npcSnaps, gateOpen, nearGate, pending.toList(), robe, fx, focus
        )
    }

    /**
     * Distance and camera-relative bearing to the nearest pending clue, else the first
     * NPC with an unfinished quest, else the gate. null when the target is close.
     */
    fun guide(): Pair<Float, Float>? {
        // The guide target is the closest remaining clue by squared distance. With no clues it is
        // the first NPC whose quest is unfinished, and after that the gate.
        val done = doneIds()
        val target = if (pending.isNotEmpty()) {
            // nearest remaining clue
            pending.minBy { (px - it.first) * (px - it.first) + (pz - it.second) * (pz - it.second) }
                .let { Pair(it.first, it.second) }
        } else {
            val n = zone.npcs.firstOrNull { it.quest.id !in done }
            if (n == null) Pair(zone.gateX, zone.gateZ) else Pair(n.x, n.z)
        }
        val dist = sqrt(((target.first - px) * (target.first - px) + (target.second - pz) * (target.second - pz)).toDouble()).toFloat()
        if (dist < 3f) return null
        val world = Math.toDegrees(atan2((target.first - px).toDouble(), (target.second - pz).toDouble())).toFloat()
        // Bearing in [-180, 180] relative to camYaw, so 0 means straight ahead on screen.
        return Pair(dist, wrap(world - camYaw))
    }

    private fun approachAngle(from: Float, to: Float, maxStep: Float): Float {
        // Takes the shortest way round: from 170 to -170 the difference wraps to +20. The result
        // is not wrapped, so heading may drift past ±180.
        var d = wrap(to - from).coerceIn(-maxStep, maxStep)
        return from + d
    }
    private fun wrap(a: Float): Float {
        // Kotlin's % keeps the dividend's sign, giving (-360, 360), which the two checks fold into
        // [-180, 180].
        var d = a % 360f
        if (d > 180f) d -= 360f
        if (d < -180f) d += 360f
        return d
    }
}

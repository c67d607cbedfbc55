/*
 * Simulates an archery round: eased aim with sway, draw power, an arrow flight under gravity and
 * wind, scoring for four target kinds, and turn order for timed, rush, practice and versus-bot
 * modes. Observable fields are Compose state, so the UI recomposes as tick(dt), the per-frame
 * driver, changes them. Control moves READY → DRAWING (startDraw) → FLYING (release or botShoot,
 * both via launch) → SCORED (resolveHit) → READY, BOT_TURN or FINISHED (nextTurn). aimBy writes
 * only the raw aim, which tick eases yaw/pitch toward, and shotVelocity turns the eased, swayed
 * aim into a launch velocity. snapshot copies everything the renderer needs for one frame.
 */
package com.solnerix.app.presentation.games.archery

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.max
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan
import kotlin.random.Random

/**
 * Simulation engine. Camera sits at the origin looking down +Z.
 * World: X right, Y up, Z down range.
 *
 * The player AIMS with live yaw/pitch (drag) and RELEASES when ready.
 * The arrow then flies along a ballistic arc from its bow position so the
 * shot you saw is the shot you get. Sway + hold-fatigue make holding the
 * aim at full draw a real challenge.
 */
class ArcheryEngine(
    val cfg: ArcheryConfig,
    private val playerName: String = "You",
    private val sensitivity: Float = 1f,   // drag -> angle gain
    private val aimDelay: Float = 0.22f    // seconds to follow the drag
) {
    /**
     * Seeded from the clock, so target placement, motion phase and bot error differ between
     * engines.
     */
    private val rnd = Random(System.nanoTime())

    // ---- core state (observable) ----
    var frame by mutableLongStateOf(0L); private set
    var phase by mutableStateOf(Phase.READY); private set
    var score by mutableIntStateOf(0); private set
    var botScore by mutableIntStateOf(0); private set
    /**
     * Int.MAX_VALUE marks unlimited arrows; launch skips the decrement for that value.
     */
    var arrowsLeft by mutableIntStateOf(if (cfg.mode == ArcheryMode.TIME || cfg.mode == ArcheryMode.PRACTICE) Int.MAX_VALUE else cfg.arrows); private set
    /**
     * The bot gets cfg.rounds arrows, and only in VS_AI.
     */
    var botArrowsLeft by mutableIntStateOf(if (cfg.mode == ArcheryMode.VS_AI) cfg.rounds else 0); private set
    var shots by mutableIntStateOf(0); private set
    var hits by mutableIntStateOf(0); private set
    var bullseyes by mutableIntStateOf(0); private set
    var power by mutableFloatStateOf(0f); private set
    var timeLeft by mutableFloatStateOf(cfg.timeLimitSec.toFloat()); private set
    var elapsed by mutableFloatStateOf(0f); private set

    var lastLabel by mutableStateOf(""); private set      // "X","10","Miss","Smashed!","Apple!","Pop!"
    var lastPoints by mutableIntStateOf(0); private set
    var lastWasBot by mutableStateOf(false); private set
    /**
     * Set to t whenever resolveHit writes a label; the initial -10 places it well before time
     * zero.
     */
    var labelAt by mutableFloatStateOf(-10f); private set
    // raw aim from the drag; yaw/pitch follow it with a delay
    private var aimYaw = 0f
    private var aimPitch = 0.02f
    var yaw = 0f; private set
    var pitch = 0.02f; private set
    var zoomed by mutableStateOf(false)
    private var targetBaseX = 0f
    /**
     * Simulation clock in seconds, advanced only by tick; sway, gusts, balloon bob and target
     * motion all read it.
     */
    private var t = 0f

    // current target (random modes change these)
    var distance: Float = cfg.distance; private set
    var target: TargetKind = cfg.target; private set
    var faceRadius: Float = cfg.faceRadius; private set
    private var moveAmp: Float = cfg.moveAmp
    private var moveSpeed: Float = cfg.moveSpeed
    /**
     * Random offset in radians (0 to 6), so target motion starts at a random point of its sine.
     */
    private var movePhase = rnd.nextFloat() * 6f

    /**
     * Arrows left in the scene, oldest first; resolveHit caps the list at 24, and new random
     * targets or rush hits clear it.
     */
    val stuck: MutableList<StuckArrow> = mutableListOf()
    /**
     * Volatile, so a list written by another thread is seen by the thread that calls snapshot,
     * which appends it to stuck.
     */
    @Volatile
    var ghost: List<StuckArrow> = emptyList()   // extra arrows drawn alongside the stuck ones

    // ---- in-flight arrow (live truth) ----
    var flightPos: V3? = null; private set
    var flightVel = V3(0f, 0f, 0f); private set
    /**
     * Launch state; each tick recomputes the position in closed form from these instead of
     * integrating step by step.
     */
    private var flightP0 = V3(0f, 0f, 0f); private var flightV0 = V3(0f, 0f, 0f)
    /**
     * flightEnd is the time the arrow reaches the target plane or the ground, whichever comes
     * first.
     */
    private var flightT = 0f; private var flightEnd = 0f
    private var flightIsBot = false
    private var holdTime = 0f
    private var scoredAt = 0f
    private var botDrawStart = 0f

    val finished get() = phase == Phase.FINISHED
    /**
     * For FACE this is average points per shot times ten, capped at 100: 27 points over 3 shots
     * gives 90. Other targets give the hit percentage: 2 of 3 gives 66.
     */
    val accuracy get() = if (shots == 0) 0 else if (target == TargetKind.FACE) (score * 10 / shots).coerceAtMost(100) else (hits * 100 / shots)

    val targetX get() = targetBaseX + if (moveAmp > 0) moveAmp * sin(t * moveSpeed + movePhase) else 0f
    /**
     * Same as targetX but at any time; resolveHit uses impact time and the bot uses a lead time.
     */
    private fun targetXAt(time: Float) =
        targetBaseX + if (moveAmp > 0) moveAmp * sin(time * moveSpeed + movePhase) else 0f
    val targetY
        get() = when (target) {
            TargetKind.BALLOON -> 1.8f + 0.08f * sin(t * 1.7f)
            TargetKind.FACE -> 1.3f
            TargetKind.BOTTLE -> 1.1f
            TargetKind.APPLE -> 1.25f
        }
    /**
     * Gusts scale cfg.wind by 1 ± 0.35 ± 0.15, so between 0.5 and 1.5 times the base value.
     */
    val windNow get() = if (cfg.gusty) cfg.wind * (1f + 0.35f * sin(t * 0.7f) + 0.15f * sin(t * 2.3f)) else cfg.wind

    // sway grows with fatigue so long holds get genuinely hard
    private val fatigue get() = if (phase == Phase.DRAWING) ((holdTime - 2.5f) / 2f).coerceIn(0f, 1.5f) else 0f
    /**
     * Floored at 0.0022 rad; full fatigue makes it 4 times larger (1 + 1.5 × 2), and zoom trims
     * 20%.
     */
    private val swayAmp get() = (max(cfg.sway, 0.0022f)) * (1f + fatigue * 2f) * (if (zoomed) 0.8f else 1f)
    /**
     * Three sines at unrelated rates give non-repeating drift; their weights sum to 1.2, so sway
     * never exceeds 1.2 × swayAmp.
     */
    val swayYaw get() = swayAmp * (sin(t * 1.1f) * 0.7f + sin(t * 2.3f + 1f) * 0.35f + sin(t * 4.7f) * 0.15f)
    val swayPitch get() = swayAmp * (cos(t * 0.9f) * 0.7f + sin(t * 1.9f + 2f) * 0.35f + sin(t * 5.3f + 0.5f) * 0.15f)

    init {
        // RUSH ignores the configured motion and always starts at amplitude 2.2 and speed 0.9.
        if (cfg.mode == ArcheryMode.RUSH) { moveAmp = 2.2f; moveSpeed = 0.9f }
        if (cfg.mode == ArcheryMode.TIME) newRandomTarget()
    }

    /**
     * Focal length in pixels: at least 2.2 screen widths, larger beyond about 20 m (40 m gives
     * 4.44 widths), then times 2.2 when zoomed.
     */
    fun focal(widthPx: Float): Float {
        val base = widthPx * maxOf(2.2f, distance / 9f)
        return base * (if (zoomed) 2.2f else 1f)
    }

    fun startDraw() {
        if (phase != Phase.READY) return
        phase = Phase.DRAWING; holdTime = 0f; power = 0f
    }

    /**
     * Dividing the pixel drag by focal gives radians, so the same drag turns the aim less when
     * zoomed or at long range. Screen y grows downward, hence the subtraction for pitch.
     */
    fun aimBy(dxPx: Float, dyPx: Float, widthPx: Float) {
        if (phase != Phase.DRAWING && phase != Phase.READY) return
        val f = focal(widthPx)
        val g = (if (zoomed) 0.25f else 0.42f) * sensitivity
        aimYaw = (aimYaw + dxPx / f * g).coerceIn(-0.6f, 0.6f)
        aimPitch = (aimPitch - dyPx / f * g).coerceIn(-0.3f, 0.5f)
    }

    fun release() {
        if (phase != Phase.DRAWING) return
        // Releasing below 0.15 power (about 0.135 s of hold) cancels the draw without using an
        // arrow.
        if (power < 0.15f) { phase = Phase.READY; power = 0f; return }
        launch(ARROW_START, shotVelocity(power), isBot = false)
        power = 0f
    }

    // aim -> launch velocity, so the trajectory the player saw is the one that flies.
    private fun shotVelocity(pw: Float): V3 {
        val yawT = yaw + swayYaw
        val pitchT = pitch + swayPitch
        val tx = distance * tan(yawT)
        val ty = EYE + distance * tan(pitchT)
        // Flight time at full speed: at 30 m it is (30 − 0.35) / 68 ≈ 0.44 s.
        val tof = (distance - ARROW_START.z) / FULL_SPEED
        val vx = (tx - ARROW_START.x) / tof
        // Adds back the gravity drop ½·G·tof², so the arc ends at the aim height.
        val vy = (ty - ARROW_START.y + 0.5f * G * tof * tof) / tof
        val vz = (distance - ARROW_START.z) / tof
        val norm = normalize(V3(vx, vy, vz))
        val launch = 25f + 43f * pw
        return V3(norm.x * launch, norm.y * launch, norm.z * launch)
    }

    private fun launch(p0: V3, v0: V3, isBot: Boolean) {
        flightP0 = p0; flightV0 = v0; flightT = 0f; flightIsBot = isBot
        flightPos = p0; flightVel = v0
        // z speed is constant, so the time to the target plane is distance over v0.z.
        flightEnd = (distance - p0.z) / v0.z
        val ground = groundTime(p0, v0)
        if (ground != null && ground < flightEnd) flightEnd = ground
        phase = Phase.FLYING
        if (!isBot) {
            if (arrowsLeft != Int.MAX_VALUE) arrowsLeft -= 1
            shots += 1
        } else botArrowsLeft -= 1
    }

    /**
     * Solves y(t) = 0. Because a < 0, the root with −sqrt is the later one, the landing time; it
     * returns null when there is no positive root.
     */
    private fun groundTime(p0: V3, v0: V3): Float? {
        // p0.y + v0.y t - 4.905 t^2 = 0
        val a = -0.5f * G; val b = v0.y; val c = p0.y
        val disc = b * b - 4 * a * c
        if (disc < 0f) return null
        val t1 = (-b - sqrt(disc)) / (2 * a)
        return if (t1 > 0f) t1 else null
    }

    /**
     * Closed-form position: wind gives a constant sideways acceleration of 0.35 × wind, gravity
     * pulls y down, and z moves uniformly.
     */
    fun posAt(p0: V3, v0: V3, tt: Float, wind: Float): V3 {
        val a = wind * 0.35f
        return V3(
            p0.x + v0.x * tt + 0.5f * a * tt * tt,
            p0.y + v0.y * tt - 0.5f * G * tt * tt,
            p0.z + v0.z * tt
        )
    }

    /** Predicted impact for the current aim at this draw power (for the aim-assist arc). */
    fun predictedHit(): V3? {
        // While drawing, the preview uses the current power floored at the release threshold;
        // otherwise it assumes a full draw.
        val v0 = shotVelocity(if (phase == Phase.DRAWING) power.coerceAtLeast(0.15f) else 1f)
        val tt = (distance - ARROW_START.z) / v0.z
        val p = posAt(ARROW_START, v0, tt, windNow)
        // Null when the arc would already be below the ground at the target plane.
        return if (p.y < 0f) null else p
    }

    // ---- simulation tick ----
    fun tick(dt: Float) {
        if (phase == Phase.FINISHED) return
        // A long frame advances the simulation by at most 0.05 s.
        val d = dt.coerceIn(0f, 0.05f)
        t += d; elapsed += d

        // smooth aim toward raw
        val k = 1f - exp(-d / (aimDelay.coerceAtLeast(0.02f)))
        yaw += (aimYaw - yaw) * k
        pitch += (aimPitch - pitch) * k

        // The clock pauses while an arrow flies. Reaching zero during SCORED lets the result
        // finish showing, and the round ends on the first tick after nextTurn.
        if (cfg.timeLimitSec > 0 && phase != Phase.FLYING) {
            timeLeft = max(0f, timeLeft - d)
            if (timeLeft <= 0f && phase != Phase.SCORED) { finish(); frame++; return }
        }

        when (phase) {
            Phase.DRAWING -> { holdTime += d; power = (holdTime / FULL_DRAW_SEC).coerceAtMost(1f) }
            Phase.FLYING -> {
                flightT += d
                // Clamping to flightEnd leaves the final position exactly at the plane or the
                // ground.
                val st = flightT.coerceAtMost(flightEnd)
                flightPos = posAt(flightP0, flightV0, st, windNow)
                // The time derivative of posAt; resolveHit turns it into the stuck arrow's
                // direction.
                flightVel = V3(flightV0.x + windNow * 0.35f * st, flightV0.y - G * st, flightV0.z)
                if (flightT >= flightEnd) resolveHit()
            }
            Phase.SCORED -> if (t - scoredAt > 1.6f) nextTurn()
            Phase.BOT_TURN -> if (t - botDrawStart > 1.3f) botShoot()
            else -> {}
        }
        frame++
    }

    private fun resolveHit() {
        val pos = flightPos ?: return
        val isBot = flightIsBot
        // Direction of arrival, with the length floored at 0.01 so the division stays finite.
        val fn = kotlin.math.sqrt(flightVel.x * flightVel.x + flightVel.y * flightVel.y + flightVel.z * flightVel.z).coerceAtLeast(0.01f)
        val shux = flightVel.x / fn; val shuy = flightVel.y / fn; val shuz = flightVel.z / fn
        lastHit = pos
        flightPos = null
        // The target is judged where it is at impact, so moving targets must be led.
        val tx = targetXAt(t); val ty = targetY
        var pts = 0; var label = "Miss"

        // Reaching within 5 cm of the plane counts as arriving; otherwise the ground ended the
        // flight first.
        if (pos.z >= distance - 0.05f) {
        when (target) {
            TargetKind.FACE -> {
                val dx = pos.x - tx; val dy = pos.y - ty
                val r = kotlin.math.hypot(dx, dy)
                if (r <= faceRadius) {
                    // Rings are tenths of the radius: at radius 0.61, r = 0.15 gives 0.15 / 0.061
                    // = 2.46 → 2 → 8 points; any hit scores at least 1.
                    pts = (10 - (r / (faceRadius / 10f)).toInt().coerceIn(0, 9))
                    // X is the inner half of the 10 ring.
                    label = if (r <= faceRadius / 20f) "X" else pts.toString()
                    stuck.add(StuckArrow(dx, dy, true, 0f, 0f, isBot, shux, shuy, shuz))
                } else {
                    // missed the face: the arrow ends up in the ground beyond it
                    val g = groundTime(flightP0, flightV0)
                    // The arrow keeps flying to its ground landing, stored at most 40 m past the
                    // target.
                    val sp = if (g != null) posAt(flightP0, flightV0, g, windNow) else pos
                    stuck.add(StuckArrow(0f, 0f, false, sp.x, minOf(sp.z, distance + 40f), isBot, shux, shuy, shuz, 0f))
                    pts = 0; label = "Miss"
                }
            }
            TargetKind.BOTTLE -> {
                val dx = pos.x - tx; val dy = pos.y - ty
                // A hit box 0.10 m wide and 0.28 m tall. Misses on non-face targets add no stuck
                // arrow.
                if (kotlin.math.abs(dx) <= 0.05f && kotlin.math.abs(dy) <= 0.14f) { pts = 10; label = "Smashed!" }
            }
            TargetKind.APPLE -> {
                val dist = kotlin.math.hypot(pos.x - tx, pos.y - ty)
                if (dist <= 0.06f) { pts = 10; label = "Apple!" }
            }
            TargetKind.BALLOON -> {
                val dist = kotlin.math.hypot(pos.x - tx, pos.y - ty)
                if (dist <= 0.17f) { pts = 10; label = "Pop!" }
            }
        }
        } else {
            // fell short of the target plane = miss
            stuck.add(StuckArrow(0f, 0f, false, pos.x, pos.z, isBot, shux, shuy, shuz, 0f))
            label = "Miss"; pts = 0
        }
        // record where the player's last shot landed on the face (player only)
        if (!isBot) {
            val last = stuck.lastOrNull()
            // Only the player's scoring face hits set these; bot shots leave the previous values
            // in place.
            lastShotOnTarget = target == TargetKind.FACE && pts > 0 && last != null && last.onTarget && !last.byBot
            lastShotDx = if (lastShotOnTarget) last!!.dx else 0f
            lastShotDy = if (lastShotOnTarget) last!!.dy else 0f
        }
        if (isBot) botScore += pts else {
            score += pts; if (pts > 0) hits += 1; if (label == "X") bullseyes += 1
        }
        lastPoints = pts; lastLabel = label; lastWasBot = isBot; labelAt = t

        // move a hit non-face target somewhere new
        if (pts > 0 && target != TargetKind.FACE) {
            // A hit bottle, apple or balloon jumps to a new base X in [-1.5, 1.5) with a new
            // motion phase.
            targetBaseX = rnd.nextFloat() * 3f - 1.5f
            movePhase = rnd.nextFloat() * 6f
        }
        // cap stuck arrows so the scene buffer never grows unbounded
        if (stuck.size > 24) stuck.removeAt(0)
        // nextTurn runs after 1.6 s of SCORED.
        scoredAt = t; phase = Phase.SCORED
    }

    private fun nextTurn() {
        when (cfg.mode) {
            ArcheryMode.TIME -> newRandomTarget()
            ArcheryMode.RUSH -> {
                // Each rush turn speeds the motion by 10%; after five turns it is 1.1⁵ ≈ 1.61
                // times faster.
                moveSpeed *= 1.10f
                if (lastPoints > 0) { stuck.clear(); movePhase = rnd.nextFloat() * 6f }
            }
            else -> {}
        }
        // VS AI alternation
        if (cfg.mode == ArcheryMode.VS_AI && !lastWasBot) {
            phase = Phase.BOT_TURN; botDrawStart = t; return
        }
        // In VS_AI the round ends only when both sides are out of arrows.
        val outOfArrows = arrowsLeft <= 0 && (cfg.mode != ArcheryMode.VS_AI || botArrowsLeft <= 0)
        if (outOfArrows) { finish(); return }
        phase = Phase.READY
    }

    private fun newRandomTarget() {
        // Picks a new range; the face radius is 0.40 up to 20 m and 0.61 beyond, with base X in
        // [-2, 2).
        distance = listOf(15f, 20f, 25f, 30f, 35f, 40f, 50f).random(rnd)
        faceRadius = if (distance <= 20f) 0.40f else 0.61f
        targetBaseX = rnd.nextFloat() * 4f - 2f
        stuck.clear()
    }

    private fun botShoot() {
        // bot lead estimate: aim near the seen centre with error ~ aiSpread
        val errX = (rnd.nextFloat() + rnd.nextFloat() - 1f) * cfg.aiSpread * 1.5f
        val errY = (rnd.nextFloat() + rnd.nextFloat() - 1f) * cfg.aiSpread * 1.5f
        // Leads by a fixed 0.5 s of target motion, not the real flight time.
        val estTx = targetXAt(t + 0.5f) + errX
        val estTy = targetY + errY
        val p0 = V3(-0.4f, EYE - 0.05f, 0.4f)
        val v0z = 58f
        // At 58 m/s and 30 m, flight takes (30 − 0.4) / 58 ≈ 0.51 s.
        val tof = (distance - p0.z) / v0z
        // Subtracts the expected wind drift, so the bot allows for wind, which the player's
        // shotVelocity does not.
        val v0x = (estTx - p0.x - 0.5f * (windNow * 0.35f) * tof * tof) / tof
        val v0y = (estTy - p0.y + 0.5f * G * tof * tof) / tof
        launch(p0, V3(v0x, v0y, v0z), isBot = true)
    }

    /**
     * Clearing flightPos stops any arrow from being drawn.
     */
    fun finish() { phase = Phase.FINISHED; flightPos = null }

    /** Immutable per-frame state for rendering. */
    fun snapshot(widthPx: Float): ArcherySnap = ArcherySnap(
        yaw = yaw + swayYaw,
        pitch = pitch + swayPitch,
        focalScale = focal(widthPx) / widthPx.coerceAtLeast(1f),
        distance = distance,
        target = target,
        faceRadius = faceRadius,
        targetX = targetX,
        targetY = targetY,
        wind = windNow,
        stuck = stuck.toList() + ghost,
        flightPos = flightPos,
        flightVel = flightVel,
        phase = phase,
        power = power,
        time = t,
        sinceScored = t - scoredAt,
        lastHit = lastHit,
        arrowCam = arrowCam,
        predicted = if (cfg.aimAssist && (phase == Phase.READY || phase == Phase.DRAWING)) predictedHit() else null,
        flightIsBot = flightIsBot,
        swayYaw = swayYaw,
        swayPitch = swayPitch
    )

    /** Arrow-cam toggle. */
    var arrowCam by mutableStateOf(true)

    // impact point of the most recent arrow
    var lastHit: V3? = null; private set
    /** Final recorded impact of the most recent player shot (world metres, face only). */
    var lastShotDx = 0f; private set
    var lastShotDy = 0f; private set
    /**
     * Set only when the player's last face shot scored.
     */
    var lastShotOnTarget = false; private set

    /**
     * A tie is not a bot win.
     */
    fun isBotWinner() = cfg.mode == ArcheryMode.VS_AI && botScore > score
    fun isHolding() = phase == Phase.DRAWING
    val playerLabel get() = playerName

    private fun normalize(v: V3): V3 {
        val n = sqrt(v.x * v.x + v.y * v.y + v.z * v.z)
        return V3(v.x / n, v.y / n, v.z / n)
    }

    companion object {
        /**
         * One gravity value serves the flight, the aim solution and the ground test.
         */
        const val G = 9.81f
        const val FULL_DRAW_SEC = 0.9f       // hold this long for max draw
        /**
         * Equals the launch speed at full draw (25 + 43), which is what makes the full-draw arc
         * match the aim.
         */
        const val FULL_SPEED = 68f           // m/s
        const val EYE = 1.6f
        const val WIND_FACTOR = 0.35f
        val ARROW_START = V3(0.03f, 1.53f, 0.35f)
    }
}

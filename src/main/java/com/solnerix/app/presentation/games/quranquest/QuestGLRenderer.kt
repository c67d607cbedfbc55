/*
 * Renders one zone of the quest game each frame with OpenGL ES 2.0, drawing from the latest world
 * snapshot that another part of the program publishes through snap. onSurfaceCreated builds the
 * shader, the shared meshes and the textures once. onDrawFrame reads the snapshot, eases a follow
 * camera toward its target, then draws the sky dome, ground, boundary walls, props and people with
 * normal alpha blending, and finally the glow effects with additive blending and depth writes off.
 * Every draw goes through draw/drawRgb, which depend on viewProjection and the bound program set
 * earlier in the same frame. Placement uses the shared scratch matrices model, base and tmp, so
 * each returned matrix must be drawn before the next placement call.
 */
package com.solnerix.app.presentation.games.quranquest

import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.Matrix
import com.solnerix.app.presentation.games.archery.V3
import com.solnerix.app.presentation.games.archery.gl.LitShader
import com.solnerix.app.presentation.games.archery.gl.Mesh
import com.solnerix.app.presentation.games.archery.gl.Shapes
import com.solnerix.app.presentation.games.archery.gl.Textures
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * OpenGL renderer for Quran Quest, built on the shared archery GL helpers (lit shader + simple
 * meshes). Draws the zone's sky, ground, boundary walls, props, person figures and glow effects
 * with a follow camera.
 */
class QuestGLRenderer(private val zone: Zone) : GLSurfaceView.Renderer {

    /**
     * Written from outside the GL thread and read once per frame; while it is null, onDrawFrame
     * only clears the screen.
     */
    @Volatile var snap: WorldSnap? = null

    /**
     * Set only in onSurfaceCreated, so no draw may run before the surface exists; each is a
     * unit-sized mesh that the model matrix scales into a concrete shape.
     */
    private lateinit var litShader: LitShader
    private lateinit var box: Mesh; private lateinit var cyl: Mesh; private lateinit var cone: Mesh
    private lateinit var ball: Mesh; private lateinit var lowBall: Mesh; private lateinit var panel: Mesh
    private lateinit var flat: Mesh; private lateinit var ground: Mesh; private lateinit var skyDome: Mesh

    private var texWhite = 0; private var texGround = 0; private var texStone = 0
    private var texWood = 0; private var texPlaster = 0; private var texMarble = 0; private var texBooks = 0
    private var texCarpet = 0; private var texSky = 0; private var texShadow = 0; private var texGlow = 0
    private var texBeam = 0

    private var viewWidth = 1; private var viewHeight = 1
    /**
     * Scratch matrices kept as fields so drawing allocates no arrays per frame; they are not
     * guarded, so only the GL thread may touch them.
     */
    private val proj = FloatArray(16); private val view = FloatArray(16); private val viewProjection = FloatArray(16)
    /**
     * model is the single output buffer of identityModel, at, local and rod, so any matrix they
     * return is overwritten by the next of those calls.
     */
    private val model = FloatArray(16); private val mvp = FloatArray(16); private val inv = FloatArray(16); private val nrm = FloatArray(9)
    private val base = FloatArray(16); private val tmp = FloatArray(16)
    private val vIn = FloatArray(4); private val vOut = FloatArray(4)

    /**
     * Zone index 4 is the one treated as night: it enables the cool tint, larger and stronger
     * lantern glows, and the glow under the player.
     */
    private val night = zone.index == 4
    private val skyC = rgb(zone.sky); private val fogC = rgb(zone.fog)
    /**
     * Persistent camera state, eased toward a target every frame rather than set directly, so the
     * first frames drift from this starting pose toward the player.
     */
    private var eye = V3(0f, 3f, -6f); private var look = V3(0f, 1.4f, 0f)
    /**
     * Multiplies every colour except fully unlit ones; it stays white unless the zone is the night
     * zone.
     */
    private var tint = floatArrayOf(1f, 1f, 1f)

    /**
     * Splits a packed 0xAARRGGBB int into red, green and blue floats in 0..1, dropping alpha; for
     * example a red byte of 0x80 becomes 128/255 ≈ 0.502.
     */
    private fun rgb(c: Int) = floatArrayOf(((c shr 16) and 0xFF) / 255f, ((c shr 8) and 0xFF) / 255f, (c and 0xFF) / 255f)

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        // The clear colour matches the fog colour, so anything fogged out toward the far plane
        // blends into the background.
        GLES20.glClearColor(fogC[0], fogC[1], fogC[2], 1f)
        GLES20.glEnable(GLES20.GL_DEPTH_TEST)
        // With culling disabled, single-sided panels and flats stay visible from both sides.
        GLES20.glDisable(GLES20.GL_CULL_FACE)
        GLES20.glEnable(GLES20.GL_BLEND); GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        litShader = LitShader()
        box = Shapes.box(1f, 1f, 1f); cyl = Shapes.cylinder(1f, 1f, 22, caps = true)
        cone = Shapes.cylinder(1f, 1f, 18, 0.001f, true); ball = Shapes.sphere(1f, 14, 22)
        lowBall = Shapes.sphere(1f, 8, 12); panel = Shapes.panel(1f, 1f); flat = Shapes.flat(1f, 1f)
        // The ground mesh reaches three zone sizes in each direction, well past the boundary walls
        // at zone.size + 0.6, so its edge is not seen from inside.
        ground = Shapes.ground(-zone.size * 3f, zone.size * 3f, -zone.size * 3f, zone.size * 3f,
            if (zone.ground == GroundKind.TILE) 4f else 3f)
        skyDome = Shapes.sphere(1f, 18, 24)

        // White texture that drawRgb binds whenever no texture is given, so the sampler always has
        // something bound.
        texWhite = Textures.upload(Textures.solid(-1), false, false)
        texGround = Textures.upload(
            when (zone.ground) {
                GroundKind.GRASS -> QuestTextures.grass(); GroundKind.STONE -> QuestTextures.paving()
                GroundKind.SAND -> QuestTextures.sand(); GroundKind.TILE -> QuestTextures.tiles()
                GroundKind.MARBLE -> QuestTextures.marble() }, true)
        texStone = Textures.upload(Textures.stoneTiles(), true)
        texWood = Textures.upload(Textures.wood(), true)
        texPlaster = Textures.upload(QuestTextures.plaster(0xFFEDE3CF.toInt()), true)
        texMarble = Textures.upload(QuestTextures.marble(), true)
        texBooks = Textures.upload(QuestTextures.books(), true)
        // The carpet texture is built from the accent of the first CARPET prop, or a fixed default
        // when the zone has none.
        texCarpet = Textures.upload(QuestTextures.carpet(zone.props.firstOrNull { it.kind == PropKind.CARPET }?.accent ?: 0xFF8E1B2E.toInt()), false)
        texSky = Textures.upload(QuestTextures.sky(zone.sky, zone.fog), false, false)
        texShadow = Textures.upload(Textures.shadow(), false)
        texGlow = Textures.upload(QuestTextures.glow(), false)
        texBeam = Textures.upload(QuestTextures.beam(), false, false)

        // Night dims red and green more than blue, giving lit surfaces a cooler tone.
        tint = if (night) floatArrayOf(0.62f, 0.66f, 0.86f) else floatArrayOf(1f, 1f, 1f)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        // Sizes are clamped to at least 1 so the aspect ratio used in onDrawFrame never divides by
        // zero.
        viewWidth = maxOf(1, width); viewHeight = maxOf(1, height); GLES20.glViewport(0, 0, viewWidth, viewHeight)
    }

    // ---------- view + low-level draw ----------
    private fun lookAt(out: FloatArray, e: V3, c: V3) {
        // Builds a view matrix by hand from eye e toward target c: f is the unit forward vector,
        // and its length is clamped to avoid division by zero when e equals c.
        var fx = c.x - e.x; var fy = c.y - e.y; var fz = c.z - e.z
        val fl = sqrt(fx * fx + fy * fy + fz * fz).coerceAtLeast(1e-5f); fx /= fl; fy /= fl; fz /= fl
        // The right vector is the cross product of world up (0,1,0) and f, so it is horizontal;
        // when f points straight up or down its length clamps to 1e-5 rather than reaching zero.
        val rx = fz; val ry = 0f; val rz = -fx
        val rl = sqrt(rx * rx + rz * rz).coerceAtLeast(1e-5f); var rxn = rx / rl; var ryn = ry / rl; var rzn = rz / rl
        // Up is f × r; for f = (0,0,-1) that gives r = (-1,0,0) and u = (0,1,0).
        val uxn = fy * rzn - fz * ryn; val uyn = fz * rxn - fx * rzn; val uzn = fx * ryn - fy * rxn
        Matrix.setIdentityM(out, 0)
        // The Matrix class stores column-major, so indices 0/4/8, 1/5/9 and 2/6/10 are rows 0, 1
        // and 2: right, up and negated forward.
        out[0] = rxn; out[4] = ryn; out[8] = rzn; out[1] = uxn; out[5] = uyn; out[9] = uzn
        out[2] = -fx; out[6] = -fy; out[10] = -fz
        // The translation column is each axis dotted with the eye and negated; the forward row
        // already holds -f, so its term appears without the minus.
        out[12] = -(rxn * e.x + ryn * e.y + rzn * e.z); out[13] = -(uxn * e.x + uyn * e.y + uzn * e.z); out[14] = (fx * e.x + fy * e.y + fz * e.z)
    }

    /**
     * Computes the normal matrix as the transposed upper-left 3×3 of the model inverse, so
     * non-uniform scaling such as squashed spheres still gives correct normals; the result lands
     * in the shared nrm field.
     */
    private fun normalMatrix(m: FloatArray) {
        Matrix.invertM(inv, 0, m, 0)
        nrm[0] = inv[0]; nrm[1] = inv[4]; nrm[2] = inv[8]; nrm[3] = inv[1]; nrm[4] = inv[5]; nrm[5] = inv[9]
        nrm[6] = inv[2]; nrm[7] = inv[6]; nrm[8] = inv[10]
    }

    /**
     * Convenience over drawRgb that unpacks a 0xAARRGGBB colour and ignores its alpha byte;
     * transparency comes only from the alpha parameter.
     */
    private fun draw(
        mesh: Mesh, m: FloatArray, c: Int, alpha: Float = 1f, tex: Int = 0, shine: Float = 16f,
        spec: Float = 0.06f, unlit: Float = 0f, fog: Float = 0.012f, uvx: Float = 1f, uvy: Float = 1f,
    ) = drawRgb(mesh, m, (c shr 16 and 0xFF) / 255f, (c shr 8 and 0xFF) / 255f, (c and 0xFF) / 255f,
        alpha, tex, shine, spec, unlit, fog, uvx, uvy)

    /**
     * Sets every per-draw uniform of the shader program, which must already be active through
     * glUseProgram in onDrawFrame, and then draws the mesh; m is read immediately, so it may be
     * reused right after.
     */
    private fun drawRgb(
        mesh: Mesh, m: FloatArray, r: Float, g: Float, b: Float, alpha: Float = 1f, tex: Int = 0,
        shine: Float = 16f, spec: Float = 0.06f, unlit: Float = 0f, fog: Float = 0.012f, uvx: Float = 1f, uvy: Float = 1f,
    ) {
        Matrix.multiplyMM(mvp, 0, viewProjection, 0, m, 0); normalMatrix(m)
        val s = litShader
        GLES20.glUniformMatrix4fv(s.uMVP, 1, false, mvp, 0); GLES20.glUniformMatrix4fv(s.uModel, 1, false, m, 0)
        GLES20.glUniformMatrix3fv(s.uNormal, 1, false, nrm, 0)
        // tex = 0 means untextured: the white texture is bound and uUseTex is set to 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0); GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, if (tex != 0) tex else texWhite)
        GLES20.glUniform1i(s.uTex, 0); GLES20.glUniform1f(s.uUseTex, if (tex != 0) 1f else 0f)
        // Only draws with unlit of at least 0.99 skip the night tint, so the sky, shadows and
        // glows keep their true colour at night, while half-lit items such as the lamp box still
        // get tinted.
        val tnt = if (unlit >= 0.99f) floatArrayOf(1f, 1f, 1f) else tint
        GLES20.glUniform4f(s.uColor, tnt[0] * r, tnt[1] * g, tnt[2] * b, alpha)
        GLES20.glUniform1f(s.uShine, shine); GLES20.glUniform1f(s.uSpec, spec); GLES20.glUniform1f(s.uUnlit, unlit)
        GLES20.glUniform1f(s.uFogDensity, fog); GLES20.glUniform2f(s.uUvScale, uvx, uvy)
        mesh.draw(s)
    }

    /**
     * Resets and returns the shared model buffer, not a new array.
     */
    private fun identityModel(): FloatArray { Matrix.setIdentityM(model, 0); return model }
    /**
     * Calls apply in reverse to vertices: scale, then yaw about Y, then translate. For example
     * at(1,0,2, 2,1,2, yaw=90) maps the local point (0.5,0,0) to (1,0,0), then (0,0,-1), then
     * (1,0,1).
     */
    private fun at(x: Float, y: Float, z: Float, sx: Float, sy: Float, sz: Float, yaw: Float = 0f): FloatArray {
        val m = identityModel(); Matrix.translateM(m, 0, x, y, z)
        if (yaw != 0f) Matrix.rotateM(m, 0, yaw, 0f, 1f, 0f); Matrix.scaleM(m, 0, sx, sy, sz); return m
    }

    // local transform composition (base then local applied first)
    private fun setBase(x: Float, z: Float, yaw: Float, s: Float = 1f) {
        // Sets the parent transform of a compound object: position on the ground plane (y = 0),
        // yaw, and an optional uniform scale. local and toWorld read it until the next setBase.
        Matrix.setIdentityM(base, 0); Matrix.translateM(base, 0, x, 0f, z); Matrix.rotateM(base, 0, yaw, 0f, 1f, 0f)
        if (s != 1f) Matrix.scaleM(base, 0, s, s, s)
    }
    /**
     * Child transform within the base frame. It applies scale, then roll, pitch and yaw, then
     * translate, and premultiplies by base, so offsets and sizes are in the object's own units and
     * are scaled by the setBase scale.
     */
    private fun local(x: Float, y: Float, z: Float, sx: Float, sy: Float, sz: Float, yaw: Float = 0f, pitch: Float = 0f, roll: Float = 0f): FloatArray {
        Matrix.setIdentityM(tmp, 0); Matrix.translateM(tmp, 0, x, y, z)
        if (yaw != 0f) Matrix.rotateM(tmp, 0, yaw, 0f, 1f, 0f)
        if (pitch != 0f) Matrix.rotateM(tmp, 0, pitch, 1f, 0f, 0f)
        if (roll != 0f) Matrix.rotateM(tmp, 0, roll, 0f, 0f, 1f)
        Matrix.scaleM(tmp, 0, sx, sy, sz); Matrix.multiplyMM(model, 0, base, 0, tmp, 0); return model
    }
    /**
     * Maps a point from the current base frame to world space, including base's scale, for use
     * with rod, which expects world endpoints.
     */
    private fun toWorld(x: Float, y: Float, z: Float): V3 {
        vIn[0] = x; vIn[1] = y; vIn[2] = z; vIn[3] = 1f; Matrix.multiplyMV(vOut, 0, base, 0, vIn, 0); return V3(vOut[0], vOut[1], vOut[2])
    }
    /**
     * Builds a world matrix that stretches the mesh's +Y axis from a to b with X/Z radius r; it
     * does not read base, so r is in world units.
     */
    private fun rod(a: V3, b: V3, r: Float): FloatArray {
        val dx = b.x - a.x; val dy = b.y - a.y; val dz = b.z - a.z
        val len = sqrt(dx * dx + dy * dy + dz * dz).coerceAtLeast(1e-4f)
        val m = identityModel(); Matrix.translateM(m, 0, a.x, a.y, a.z)
        // The rotation axis (dz,0,-dx)/planar is up × direction, and the angle is that between +Y
        // and the segment. For b − a = (1,0,0), deg is 90 and the axis is (0,0,-1), which turns +Y
        // onto +X.
        val planar = sqrt(dx * dx + dz * dz); val deg = Math.toDegrees(acos((dy / len).toDouble().coerceIn(-1.0, 1.0))).toFloat()
        // A vertical segment has no horizontal component to build an axis from, so one pointing up
        // needs no rotation and one pointing down is flipped 180° about X.
        if (planar > 1e-5f) Matrix.rotateM(m, 0, deg, dz / planar, 0f, -dx / planar) else if (dy < 0) Matrix.rotateM(m, 0, 180f, 1f, 0f, 0f)
        // Scaling last along local Y makes the mesh length equal to the segment length len, which
        // is clamped to at least 1e-4.
        Matrix.scaleM(m, 0, r, len, r); return m
    }
    private fun shadow(x: Float, z: Float, sx: Float, sz: Float) {
        // A shadow quad lifted 0.02 above the ground, drawn without depth writes so it never hides
        // figures or props that overlap it. It uses at(), so it leaves base intact for the local
        // calls that follow.
        GLES20.glDepthMask(false); draw(flat, at(x, 0.02f, z, sx, 1f, sz), 0xFFFFFFFF.toInt(), tex = texShadow, unlit = 1f); GLES20.glDepthMask(true)
    }

    // ---------- frame ----------
    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
        // The volatile field is read once, so the whole frame uses a single snapshot even if it is
        // replaced while drawing.
        val s = snap ?: return
        val sh = litShader; GLES20.glUseProgram(sh.program)
        GLES20.glUniform3f(sh.uLight, zone.sun[0], zone.sun[1], zone.sun[2])
        GLES20.glUniform3f(sh.uFog, fogC[0], fogC[1], fogC[2])

        // follow camera: with a focus NPC, frame the midpoint between player and NPC; otherwise orbit the player
        val focus = s.focus
        val targetLook: V3; val targetEye: V3
        if (focus != null) {
            // The camera looks at the midpoint between player and NPC, and (fx,fz) is the unit
            // direction from player to NPC; the distance is clamped to 0.01 so they can stand on
            // the same spot.
            val mx = (s.px + focus.x) / 2f; val mz = (s.pz + focus.z) / 2f
            val dx = focus.x - s.px; val dz = focus.z - s.pz
            val len = sqrt(dx * dx + dz * dz).coerceAtLeast(0.01f); val fx = dx / len; val fz = dz / len
            targetLook = V3(mx, 1.45f, mz)
            // The eye sits 3.6 to one side along the perpendicular (-fz,fx) and 1.4 back toward
            // the player, at height 2. With the player at (0,0) and the NPC at (4,0), it lands at
            // (0.6, 2, 3.6).
            targetEye = V3(mx + (-fz * 3.6f) - fx * 1.4f, 2.0f, mz + (fx * 3.6f) - fz * 1.4f)
        } else {
            // Orbit mode: the yaw and pitch angles in degrees give the look direction. For yaw 0,
            // pitch 20 and camDist 6, forward is (0, -0.342, 0.940), so the eye lands 5.64 behind
            // the player at height about 3.50.
            val pitchR = Math.toRadians(s.camPitch.toDouble()); val yawR = Math.toRadians(s.camYaw.toDouble())
            val cp = cos(pitchR).toFloat()
            val forwardX = (sin(yawR) * cp).toFloat(); val forwardY = (-sin(pitchR)).toFloat(); val forwardZ = (cos(yawR) * cp).toFloat()
            targetLook = V3(s.px, 1.45f, s.pz)
            // The eye height is clamped to 0.5 so steep pitch values cannot drop the camera below
            // the ground.
            targetEye = V3(s.px - forwardX * s.camDist, (1.45f - forwardY * s.camDist).coerceAtLeast(0.5f), s.pz - forwardZ * s.camDist)
        }
        // Per-frame easing fractions: the eye moves 8% of the remaining gap per frame while
        // framing a conversation and 35% otherwise, and the look target moves 40%, so the speed of
        // settling follows the frame rate.
        val follow = if (focus != null) 0.08f else 0.35f
        eye = V3(eye.x + (targetEye.x - eye.x) * follow, eye.y + (targetEye.y - eye.y) * follow, eye.z + (targetEye.z - eye.z) * follow)
        look = V3(look.x + (targetLook.x - look.x) * 0.4f, look.y + (targetLook.y - look.y) * 0.4f, look.z + (targetLook.z - look.z) * 0.4f)

        // 55° vertical field of view with near 0.2 and far 400; the sky dome below is sized to
        // stay inside the far plane.
        Matrix.perspectiveM(proj, 0, 55f, viewWidth.toFloat() / viewHeight, 0.2f, 400f)
        lookAt(view, eye, look); Matrix.multiplyMM(viewProjection, 0, proj, 0, view, 0)
        GLES20.glUniform3f(sh.uEye, eye.x, eye.y, eye.z)

        // sky (unlit, no depth write)
        GLES20.glDepthMask(false)
        // The dome is centred on the eye, 20 below it, with radius 300, so it moves with the
        // camera and is never reached; its farthest point is about 320 away, under the far
        // distance of 400.
        draw(skyDome, at(eye.x, eye.y - 20f, eye.z, 300f, 300f, 300f), 0xFFFFFFFF.toInt(), tex = texSky, unlit = 1f, fog = 0f)
        GLES20.glDepthMask(true)

        // Marble ground gets a tighter, stronger highlight (shine 60, spec 0.25) than other ground
        // kinds (8, 0.02).
        draw(ground, identityModel(), 0xFFFFFFFF.toInt(), tex = texGround, shine = if (zone.ground == GroundKind.MARBLE) 60f else 8f, spec = if (zone.ground == GroundKind.MARBLE) 0.25f else 0.02f)
        drawBoundary()

        // Opaque geometry is drawn before the glows so the additive pass blends over finished
        // depth and colour.
        for (p in zone.props) drawProp(p, s.time, s.gateOpen)
        for (ns in s.npcs) drawPerson(ns.npc.x, ns.npc.z, ns.yaw, ns.npc.robe, ns.npc.hat, s.time + ns.npc.x, 0f, 0f, npcFemale(ns.npc), !npcFemale(ns.npc))
        // The player is drawn last among the figures, with white headwear, the walk phase and
        // speed driving limb motion, and no beard.
        drawPerson(s.px, s.pz, s.heading, s.robe, 0xFFFFFFFF.toInt(), s.time, s.walk, s.speed, false, false, player = true)

        // glows (additive, depth-write off)
        GLES20.glDepthMask(false); GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE)
        // drawGlows starts with additive blending and depth writes off, and must end in the same
        // state, because the two lines below restore normal blending after it.
        drawGlows(s)
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA); GLES20.glDepthMask(true)
    }

    /**
     * Checks against four fixed ids; onDrawFrame also uses the negation as the beard flag, so
     * every NPC not on this list gets a beard.
     */
    private fun npcFemale(n: Npc) = n.id in setOf("v_teacher", "m_lib", "d_scout", "l_librarian")

    // ---------- boundary ----------
    private fun drawBoundary() {
        // Walls stand 0.6 beyond zone.size. The four triples are (centre x, centre z, yaw), and
        // the ±X walls are turned 90° so their length runs along Z.
        val s = zone.size + 0.6f
        val wc = when (zone.ground) { GroundKind.GRASS -> 0xFFB8A27E.toInt(); GroundKind.SAND -> 0xFFC9A774.toInt(); else -> 0xFFD8CCB4.toInt() }
        val wt = if (zone.ground == GroundKind.GRASS || zone.ground == GroundKind.SAND) texStone else texPlaster
        // For example, with size 30, s = 30.6 and each whole wall is 61.2 long.
        val segs = listOf(Triple(0f, s, 0f), Triple(0f, -s, 0f), Triple(s, 0f, 90f), Triple(-s, 0f, 90f))
        // gate opening on +Z wall: split that wall
        for ((mx, mz, yaw) in segs) {
            // Only the +Z wall is split, and only when gateZ is positive; gateZ otherwise is not
            // used here, and the gap is centred on gateX.
            if (mz == s && zone.gateZ > 0f) {
                // The opening is 9 wide. With s = 30.6 and gateX = 0, the left piece spans
                // -30.6..-4.5 (length 26.1, centred at -17.55) and the right piece mirrors it.
                val g0 = zone.gateX - 4.5f; val g1 = zone.gateX + 4.5f
                val leftLen = (g0 - (-s)); val rightLen = (s - g1)
                // uvx = length / 3 repeats the wall texture once per 3 units, so long and short
                // pieces keep the same texel density.
                draw(box, at((g0 + -s) / 2f, 0.8f, mz, leftLen, 1.6f, 0.6f), wc, tex = wt, uvx = leftLen / 3f)
                draw(box, at((g1 + s) / 2f, 0.8f, mz, rightLen, 1.6f, 0.6f), wc, tex = wt, uvx = rightLen / 3f)
            } else {
                val len = 2 * s
                draw(box, at(mx, 0.8f, mz, len, 1.6f, 0.6f, yaw), wc, tex = wt, uvx = len / 3f)
            }
        }
    }

    // ---------- props ----------
    // branches follow the declaration order of PropKind
    private fun drawProp(p: Prop, time: Float, gateOpen: Boolean) {
        val s = p.scale
        // Matching on ordinal ties each branch to the position of a kind in PropKind, so
        // reordering or inserting kinds changes which shape is drawn; ordinals above 17 draw
        // nothing.
        when (p.kind.ordinal) {
            0 -> { // house
                // hash keeps the roof colour stable for a given position across frames; for a
                // house at (10,20), hash is 1485, so the colour index is 1485 % 4 = 1.
                val roof = intArrayOf(0xFFEADCC2.toInt(), 0xFFE2C9A0.toInt(), 0xFFF3EEE4.toInt(), 0xFFD9A982.toInt())[hash(p.x, p.z) % 4]
                setBase(p.x, p.z, p.rot, s); shadow(p.x, p.z, s * 7.5f, s * 7.5f)
                draw(box, local(0f, 1.7f, 0f, 5f, 3.4f, 5f), roof, tex = texPlaster, uvx = 2f, uvy = 1.4f)
                draw(box, local(0f, 3.5f, 0f, 5.3f, 0.25f, 5.3f), 0xFFC9B79A.toInt(), tex = texStone)
                draw(box, local(0f, 0.95f, 2.52f, 1.1f, 1.9f, 0.08f), 0xFF5E3A1F.toInt(), tex = texWood)
                draw(ball, local(0f, 1.9f, 2.5f, 0.55f, 0.35f, 0.06f), 0xFF5E3A1F.toInt())
                for (sx in listOf(-1.6f, 1.6f)) {
                    draw(box, local(sx, 2.2f, 2.52f, 0.7f, 0.8f, 0.06f), 0xFF2B3A4D.toInt(), shine = 60f, spec = 0.5f)
                    draw(box, local(sx, 1.76f, 2.58f, 0.85f, 0.08f, 0.14f), 0xFFC9B79A.toInt())
                }
                // About one house in three, chosen by hash % 3 == 0 (true for the house at
                // (10,20)), gets a small drum and dome on its roof.
                if (hash(p.x, p.z) % 3 == 0) { draw(cyl, local(0f, 3.6f, 0f, 1.2f, 0.4f, 1.2f), roof); draw(ball, local(0f, 4.0f, 0f, 1.2f, 1.0f, 1.2f), 0xFFF3EEE4.toInt(), shine = 40f, spec = 0.2f) }
            }
            1 -> { // domed hall
                // An accent of 0 means no accent, and a default colour is used; the tent and
                // market stall treat accent the same way.
                val roof = if (p.accent != 0) p.accent else 0xFF1B7A4D.toInt()
                setBase(p.x, p.z, p.rot, s); shadow(p.x, p.z, s * 14f, s * 14f)
                draw(box, local(0f, 3f, 0f, 10f, 6f, 10f), 0xFFF3EEE4.toInt(), tex = texMarble, uvx = 3f, uvy = 2f)
                draw(box, local(0f, 6.15f, 0f, 10.4f, 0.3f, 10.4f), 0xFFE2C9A0.toInt(), tex = texStone)
                draw(cyl, local(0f, 6.3f, 0f, 3.6f, 1.4f, 3.6f), 0xFFF3EEE4.toInt(), tex = texMarble)
                draw(ball, local(0f, 7.7f, 0f, 3.8f, 3.6f, 3.8f), roof, shine = 70f, spec = 0.45f)
                draw(cyl, local(0f, 11.1f, 0f, 0.06f, 1.4f, 0.06f), 0xFFF2C14E.toInt(), shine = 80f, spec = 0.8f)
                draw(ball, local(0f, 11.6f, 0f, 0.22f, 0.22f, 0.22f), 0xFFF2C14E.toInt(), shine = 80f, spec = 0.8f)
                for (a in listOf(-4.2f, 4.2f)) for (b in listOf(-4.2f, 4.2f)) draw(ball, local(a, 6.3f, b, 0.9f, 0.9f, 0.9f), roof, shine = 70f, spec = 0.4f)
                draw(box, local(0f, 2.0f, -5.02f, 2.6f, 4.0f, 0.12f), 0xFF2B1B10.toInt())
                draw(ball, local(0f, 4.0f, -5.02f, 1.3f, 1.2f, 0.1f), 0xFF2B1B10.toInt())
                draw(box, local(0f, 0.1f, -6f, 4f, 0.2f, 2f), 0xFFE2C9A0.toInt(), tex = texStone)
                for (sx in listOf(-3.6f, 3.6f)) draw(box, local(sx, 3.0f, -5.03f, 1.0f, 1.6f, 0.08f), 0xFF2B3A4D.toInt(), shine = 60f, spec = 0.4f)
            }
            2 -> { // tower
                // The tower is always placed with yaw 0, so p.rot has no effect on it.
                setBase(p.x, p.z, 0f, s); shadow(p.x, p.z, s * 3f, s * 3f)
                draw(box, local(0f, 1f, 0f, 2.2f, 2f, 2.2f), 0xFFE2C9A0.toInt(), tex = texStone)
                draw(cyl, local(0f, 2f, 0f, 0.85f, 8f, 0.85f), 0xFFF3EEE4.toInt(), tex = texMarble)
                draw(cyl, local(0f, 8.6f, 0f, 1.25f, 0.35f, 1.25f), 0xFFE2C9A0.toInt()); draw(cyl, local(0f, 8.95f, 0f, 1.25f, 0.5f, 1.25f), 0xFFF3EEE4.toInt())
                draw(cyl, local(0f, 10.0f, 0f, 0.65f, 1.6f, 0.65f), 0xFFF3EEE4.toInt(), tex = texMarble)
                draw(cone, local(0f, 11.6f, 0f, 0.75f, 2.2f, 0.75f), 0xFF1B7A4D.toInt(), shine = 70f, spec = 0.4f)
                draw(ball, local(0f, 13.9f, 0f, 0.15f, 0.15f, 0.15f), 0xFFF2C14E.toInt(), shine = 80f, spec = 0.8f)
            }
            3 -> { // palm
                // The position offsets the sway phase so palms in different places do not move in
                // unison; the swing is ±2.5°.
                val sway = sin(time * 0.8f + p.x) * 2.5f
                setBase(p.x, p.z, hash(p.x, p.z) % 360f, s); shadow(p.x + 0.6f, p.z, s * 3.2f, s * 3.2f)
                // The trunk is a chain of five rods between world points that curve sideways by
                // 0.03·i², because rod takes world endpoints rather than base-relative ones.
                var prev = toWorld(0f, 0f, 0f)
                // The radius tapers by 8% of the base per segment and includes s explicitly, since
                // rod ignores base scale: segment 5 is 0.2·s·0.6 = 0.12·s.
                for (i in 1..5) { val cur = toWorld(i * i * 0.03f, i * 1.3f, 0f); draw(cyl, rod(prev, cur, 0.2f * s * (1f - i * 0.08f)), 0xFF8A6A45.toInt(), tex = texWood, uvy = 1.5f); prev = cur }
                // Eight fronds at 45° steps, each drooping 24° about its own roll axis plus the
                // shared sway, in two alternating greens.
                for (i in 0 until 8) { val ang = i * 45f; draw(box, local(0.75f, 6.6f, 0f, 2.6f, 0.06f, 0.55f, yaw = ang, pitch = 0f, roll = sway - 24f), if (i % 2 == 0) 0xFF3E8E3A.toInt() else 0xFF2F7330.toInt(), shine = 20f, spec = 0.1f) }
                for (i in 0 until 3) { val a = i * 2.1f; draw(ball, local(0.75f + cos(a) * 0.22f, 6.35f, sin(a) * 0.22f, 0.14f, 0.14f, 0.14f), 0xFF6B4A20.toInt()) }
            }
            4 -> { // tree
                setBase(p.x, p.z, 0f, s); shadow(p.x + 0.5f, p.z, s * 4f, s * 4f)
                draw(cyl, local(0f, 0f, 0f, 0.28f, 2.4f, 0.28f), 0xFF6B4A2B.toInt(), tex = texWood)
                val leaf = if (hash(p.x, p.z) % 2 == 0) 0xFF4E8F3A.toInt() else 0xFF3F7D33.toInt()
                draw(ball, local(0f, 3.1f, 0f, 1.6f, 1.4f, 1.6f), leaf, shine = 10f)
                draw(ball, local(0.7f, 2.6f, 0.4f, 1.1f, 1.0f, 1.1f), leaf, shine = 10f)
                draw(ball, local(-0.6f, 2.7f, -0.3f, 1.1f, 1.0f, 1.1f), leaf, shine = 10f)
                draw(ball, local(0f, 3.9f, 0f, 0.95f, 0.85f, 0.95f), leaf, shine = 10f)
            }
            5 -> { // lamp post
                setBase(p.x, p.z, 0f, s)
                draw(cyl, local(0f, 0f, 0f, 0.07f, 2.6f, 0.07f), 0xFF2B2B33.toInt(), shine = 50f, spec = 0.4f)
                draw(box, local(0f, 2.75f, 0f, 0.32f, 0.38f, 0.32f), 0xFFFFD27A.toInt(), unlit = 0.85f)
                draw(cone, local(0f, 2.94f, 0f, 0.26f, 0.22f, 0.26f), 0xFF2B2B33.toInt())
            }
            6 -> { // bookshelf
                setBase(p.x, p.z, p.rot, s); shadow(p.x, p.z, 5.5f, 2f)
                draw(box, local(0f, 1.6f, 0f, 4.8f, 3.2f, 0.9f), 0xFF5E3A1F.toInt(), tex = texWood, uvx = 2f)
                draw(panel, local(0f, 0.15f, 0.46f, 4.6f, 2.9f, 1f, yaw = 180f), 0xFFFFFFFF.toInt(), tex = texBooks, uvx = 2f)
                draw(panel, local(0f, 0.15f, -0.46f, 4.6f, 2.9f, 1f), 0xFFFFFFFF.toInt(), tex = texBooks, uvx = 2f)
                draw(box, local(0f, 3.25f, 0f, 5f, 0.14f, 1f), 0xFF4A2C14.toInt(), tex = texWood)
            }
            7 -> { // arch
                setBase(p.x, p.z, p.rot, s)
                for (sx in listOf(-1.6f, 1.6f)) { draw(cyl, local(sx, 0f, 0f, 0.35f, 4.2f, 0.35f), 0xFFF3EEE4.toInt(), tex = texMarble); draw(box, local(sx, 4.3f, 0f, 0.9f, 0.25f, 0.9f), 0xFFE2C9A0.toInt()) }
                draw(box, local(-0.85f, 5.05f, 0f, 2.1f, 0.4f, 0.6f, roll = 22f), 0xFFF3EEE4.toInt(), tex = texMarble)
                draw(box, local(0.85f, 5.05f, 0f, 2.1f, 0.4f, 0.6f, roll = -22f), 0xFFF3EEE4.toInt(), tex = texMarble)
                draw(box, local(0f, 5.7f, 0f, 4.4f, 0.35f, 0.7f), 0xFFE2C9A0.toInt(), tex = texStone)
            }
            8 -> { // well
                setBase(p.x, p.z, 0f, s); shadow(p.x, p.z, 3.4f, 3.4f)
                draw(cyl, local(0f, 0f, 0f, 1f, 0.85f, 1f), 0xFFBFAE90.toInt(), tex = texStone, uvx = 3f)
                draw(cyl, local(0f, 0.86f, 0f, 0.82f, 0.02f, 0.82f), 0xFF22384A.toInt(), shine = 90f, spec = 0.6f)
                for (sx in listOf(-0.9f, 0.9f)) draw(box, local(sx, 1.3f, 0f, 0.14f, 1.8f, 0.14f), 0xFF5E3A1F.toInt(), tex = texWood)
                draw(box, local(0f, 2.25f, 0f, 2.2f, 0.16f, 0.4f), 0xFF5E3A1F.toInt(), tex = texWood)
                draw(cone, local(0f, 2.3f, 0f, 1.3f, 0.7f, 0.9f), 0xFF8E3B22.toInt())
            }
            9 -> { // tent
                setBase(p.x, p.z, p.rot, s); shadow(p.x, p.z, s * 5.5f, s * 5.5f)
                val woodC = if (p.accent != 0) p.accent else 0xFFB03A2E.toInt()
                draw(cone, local(0f, 0f, 0f, 2.3f, 2.8f, 2.3f), woodC, shine = 6f)
                draw(box, local(0f, 0.7f, 2.0f, 1f, 1.4f, 0.1f, pitch = -18f), 0xFF2B1B10.toInt())
                draw(cyl, local(0f, 2.7f, 0f, 0.05f, 0.7f, 0.05f), 0xFF5E3A1F.toInt())
                draw(lowBall, local(0f, 0.15f, 3.6f, 0.6f, 0.2f, 0.6f), 0xFF3A3A3A.toInt())
            }
            // A flattened sphere sunk so its centre is 0.8·s below ground; with a half-height of
            // 1.9·s, only a 1.1·s cap shows, textured like the ground.
            10 -> draw(ball, at(p.x, -0.8f * s, p.z, 6f * s, 1.9f * s, 4.5f * s, yaw = hash(p.x, p.z) % 180f), 0xFFFFFFFF.toInt(), tex = texGround, shine = 6f, spec = 0.02f, uvx = 3f, uvy = 3f)
            11 -> { // fountain
                setBase(p.x, p.z, 0f, s)
                draw(cyl, local(0f, 0f, 0f, 2f, 0.55f, 2f), 0xFFE2D8C4.toInt(), tex = texMarble, uvx = 4f)
                draw(cyl, local(0f, 0.5f, 0f, 1.8f, 0.02f, 1.8f), 0xFF3C8DBA.toInt(), alpha = 0.92f, shine = 120f, spec = 0.9f)
                draw(cyl, local(0f, 0f, 0f, 0.3f, 1.4f, 0.3f), 0xFFE2D8C4.toInt(), tex = texMarble)
                draw(cyl, local(0f, 1.4f, 0f, 0.8f, 0.2f, 0.8f), 0xFFE2D8C4.toInt(), tex = texMarble)
                draw(cyl, local(0f, 1.58f, 0f, 0.7f, 0.02f, 0.7f), 0xFF3C8DBA.toInt(), shine = 120f, spec = 0.9f)
            }
            // A thin box 0.03 tall lifted 0.02, so it sits just above the ground without a shadow
            // of its own.
            12 -> draw(box, at(p.x, 0.02f, p.z, 4f * s, 0.03f, 6f * s, p.rot), 0xFFFFFFFF.toInt(), tex = texCarpet, shine = 4f)
            13 -> draw(lowBall, at(p.x, 0.2f * s, p.z, 1.3f * s, 0.8f * s, 1.0f * s, yaw = hash(p.x, p.z) % 360f), 0xFF9C7D5A.toInt(), tex = texStone, shine = 8f)
            14 -> { // pillar
                setBase(p.x, p.z, 0f, s)
                draw(box, local(0f, 0.2f, 0f, 1.2f, 0.4f, 1.2f), 0xFFE2C9A0.toInt(), tex = texStone)
                draw(cyl, local(0f, 0.4f, 0f, 0.45f, 5f, 0.45f), 0xFFF3EEE4.toInt(), tex = texMarble, shine = 50f, spec = 0.3f)
                draw(box, local(0f, 5.5f, 0f, 1.2f, 0.4f, 1.2f), 0xFFE2C9A0.toInt(), tex = texStone)
            }
            15 -> { // market stall
                setBase(p.x, p.z, p.rot, s); shadow(p.x, p.z, 3.6f, 3f)
                for (sx in listOf(-1.2f, 1.2f)) for (sz in listOf(-0.8f, 0.8f)) draw(box, local(sx, 1.2f, sz, 0.1f, 2.4f, 0.1f), 0xFF5E3A1F.toInt(), tex = texWood)
                draw(box, local(0f, 2.45f, 0f, 2.8f, 0.08f, 2.1f, pitch = 10f), if (p.accent != 0) p.accent else 0xFFC0392B.toInt(), shine = 4f)
                draw(box, local(0f, 0.5f, 0.4f, 2.4f, 1f, 0.9f), 0xFF8A6A45.toInt(), tex = texWood)
                val cols = intArrayOf(0xFFE67E22.toInt(), 0xFFC0392B.toInt(), 0xFF8E44AD.toInt(), 0xFFF1C40F.toInt())
                for (i in 0 until 8) draw(lowBall, local(-0.9f + i * 0.26f, 1.1f, 0.4f + (i % 2) * 0.2f, 0.12f, 0.12f, 0.12f), cols[i % 4], shine = 40f, spec = 0.3f)
            }
            16 -> { // bench
                setBase(p.x, p.z, p.rot, s)
                draw(box, local(0f, 0.45f, 0f, 1.8f, 0.1f, 0.5f), 0xFF8A6A45.toInt(), tex = texWood)
                for (sx in listOf(-0.75f, 0.75f)) draw(box, local(sx, 0.22f, 0f, 0.1f, 0.44f, 0.45f), 0xFF5E3A1F.toInt())
            }
            17 -> { // gate
                setBase(p.x, p.z, 0f, s)
                // Both the cone colour here and the top ball colour below switch on gateOpen.
                for (sx in listOf(-3.4f, 3.4f)) { draw(box, local(sx, 3.5f, 0f, 1.5f, 7f, 1.5f), 0xFFE2C9A0.toInt(), tex = texStone, uvy = 2f); draw(cone, local(sx, 7f, 0f, 1f, 1.5f, 1f), if (gateOpen) 0xFFF2C14E.toInt() else 0xFF7A6B55.toInt(), shine = 60f, spec = 0.4f) }
                draw(box, local(0f, 7.3f, 0f, 8.3f, 1f, 1.2f), 0xFFE2C9A0.toInt(), tex = texStone, uvx = 3f)
                draw(ball, local(0f, 6.3f, 0f, 2.7f, 1.5f, 0.7f), 0xFFE2C9A0.toInt(), tex = texStone)
                draw(ball, local(0f, 8.2f, 0f, 0.5f, 0.5f, 0.5f), if (gateOpen) 0xFFF2C14E.toInt() else 0xFF7A6B55.toInt(), shine = 80f, spec = 0.7f)
            }
            else -> {}
        }
    }

    // ---------- figures ----------
    private fun drawPerson(x: Float, z: Float, yaw: Float, robe: Int, headwear: Int, time: Float, walk: Float, speed: Float, female: Boolean, beard: Boolean, player: Boolean = false) {
        // The player's skin colour differs from the one shared by every NPC.
        val skin = if (player) 0xFFD9A57A.toInt() else 0xFFC98E62.toInt()
        val moving = speed > 0.3f
        // Arm swing in degrees. While moving it follows the walk phase, scaled by speed/4.6 and
        // capped at 1 (speed 2.3 gives ±11°, speed 4.6 or more gives ±22°); otherwise there is a
        // slow ±2.5° idle sway.
        val swing = if (moving) sin(walk * 3.1f) * (speed / 4.6f).coerceAtMost(1f) * 22f else sin(time * 1.2f) * 2.5f
        // The bounce while walking is always upward (abs) and peaks twice per sine cycle; idle
        // breathing is a tiny ±0.008.
        val bob = if (moving) abs(sin(walk * 3.1f)) * 0.05f else sin(time * 1.6f) * 0.008f
        setBase(x, z, yaw); shadow(x, z, 1.1f, 1.1f)
        // feet / legs
        if (moving) for ((sx, sgn) in listOf(-0.11f to 1f, 0.11f to -1f)) {
            // sgn puts the two feet in opposite phase, sliding each up to 0.22 forward or back.
            val s2 = sin(walk * 3.1f) * 0.22f * sgn
            draw(box, local(sx, 0.06f, 0.04f + s2, 0.12f, 0.10f, 0.26f), 0xFF3A2A1E.toInt())
        } else for (sx in listOf(-0.11f, 0.11f)) draw(box, local(sx, 0.06f, 0.06f, 0.12f, 0.10f, 0.26f), 0xFF3A2A1E.toInt())
        // body
        draw(cyl, local(0f, 0.04f + bob, 0f, 0.30f, 1.3f, 0.26f), robe, shine = 10f, spec = 0.05f)
        // A darker band of the same width sits over the hem; shadeOf darkens by 40.
        draw(cyl, local(0f, 0.04f + bob, 0f, 0.31f, 0.06f, 0.27f), shadeOf(robe, -40))
        draw(cyl, local(0f, 0.86f + bob, 0f, 0.27f, 0.07f, 0.23f), if (player) 0xFFF2C14E.toInt() else shadeOf(robe, -60))
        // head
        draw(ball, local(0f, 1.3f + bob, 0f, 0.27f, 0.16f, 0.20f), robe, shine = 10f)
        draw(cyl, local(0f, 1.38f + bob, 0f, 0.06f, 0.10f, 0.06f), skin)
        draw(ball, local(0f, 1.56f + bob, 0.01f, 0.115f, 0.135f, 0.12f), skin, shine = 20f, spec = 0.08f)
        for (sx in listOf(-0.042f, 0.042f)) draw(lowBall, local(sx, 1.56f + bob + 0.02f, 0.108f, 0.016f, 0.012f, 0.01f), 0xFF1A1410.toInt(), unlit = 0.5f)
        // The female branch adds a rounded head covering, a drape cone and a face ball set
        // forward, and redraws the eyes farther forward (z 0.130) so they stay visible through the
        // covering.
        if (female) {
            draw(ball, local(0f, 1.56f + bob + 0.02f, -0.01f, 0.142f, 0.16f, 0.14f), headwear, shine = 8f)
            draw(cone, local(0f, 1.3f + bob, -0.01f, 0.25f, 0.24f, 0.21f), headwear, shine = 8f)
            draw(ball, local(0f, 1.56f + bob - 0.005f, 0.035f, 0.10f, 0.12f, 0.10f), skin, shine = 20f)
            for (sx in listOf(-0.042f, 0.042f)) draw(lowBall, local(sx, 1.56f + bob + 0.02f, 0.130f, 0.016f, 0.012f, 0.01f), 0xFF1A1410.toInt(), unlit = 0.5f)
        } else {
            if (player) draw(ball, local(0f, 1.56f + bob + 0.07f, 0f, 0.122f, 0.08f, 0.126f), headwear, shine = 10f)
            else { draw(ball, local(0f, 1.56f + bob + 0.08f, 0f, 0.15f, 0.10f, 0.15f), headwear, shine = 8f); draw(cyl, local(0f, 1.56f + bob + 0.04f, 0f, 0.14f, 0.07f, 0.14f), headwear, shine = 8f) }
            if (beard) draw(ball, local(0f, 1.56f + bob - 0.08f, 0.06f, 0.09f, 0.08f, 0.07f), 0xFF3A2A1E.toInt(), shine = 6f)
        }
        // arms
        for (sgn in listOf(-1f, 1f)) {
            // Opposite signs swing the arms in opposite directions.
            val ang = swing * sgn
            val aR = Math.toRadians(ang.toDouble())
            val extra = if (!moving && !player) sin(time * 0.9f + sgn) * 0.03f else 0f
            // The shoulder and hand are computed in world space because rod takes world endpoints;
            // the hand sits 0.62 from the shoulder, rotated by the swing about X, so it swings
            // forward and back.
            val shouldW = toWorld(0.27f * sgn, 1.32f + bob, 0f)
            val handW = toWorld(0.31f * sgn, 1.32f + bob - cos(aR).toFloat() * 0.62f, sin(aR).toFloat() * 0.62f + 0.04f + extra)
            draw(cyl, rod(shouldW, handW, 0.075f), robe, shine = 10f)
            // Sets the figure's base frame again before the hand is placed with local, after the
            // rod placement above.
            setBase(x, z, yaw)
            draw(ball, local(0.31f * sgn, 1.32f + bob - cos(aR).toFloat() * 0.62f - 0.02f, sin(aR).toFloat() * 0.62f + 0.04f + extra, 0.05f, 0.06f, 0.05f), skin)
        }
    }

    /**
     * Adds d to each colour channel, clamped to 0..255, and forces full alpha; with d = -40, a
     * channel of 200 becomes 160 and one of 30 becomes 0.
     */
    private fun shadeOf(c: Int, d: Int): Int {
        val r = ((c shr 16 and 0xFF) and 255).let { (it + d).coerceIn(0, 255) }
        val g = ((c shr 8 and 0xFF) and 255).let { (it + d).coerceIn(0, 255) }
        val b = (c and 0xFF).let { (it + d).coerceIn(0, 255) }
        return (0xFF shl 24) or (r shl 16) or (g shl 8) or b
    }

    // ---------- glows / fx ----------
    private fun billboard(x: Float, y: Float, z: Float, size: Float): FloatArray {
        // Faces the quad toward the eye about the Y axis only, so it stays upright while the
        // camera orbits.
        val yawToEye = Math.toDegrees(atan2((eye.x - x).toDouble(), (eye.z - z).toDouble())).toFloat()
        // The 180° added turns the panel about, and the quad is lowered by half its size before
        // scaling.
        return at(x, y - size / 2f, z, size, size, 1f, yaw = yawToEye + 180f)
    }

    private fun drawGlows(s: WorldSnap) {
        val t = s.time
        // lanterns
        val lanterns = zone.props.filter { it.kind == PropKind.LANTERN }
        // Lantern props get only a glow here, with a larger and stronger quad at night (1.8 at
        // 0.75 alpha against 0.9 at 0.35); the position offsets each NPC's bob phase.
        for (l in lanterns) draw(panel, billboard(l.x, 2.78f, l.z, if (night) 1.8f else 0.9f), 0xFFFFC870.toInt(), alpha = if (night) 0.75f else 0.35f, tex = texGlow, unlit = 1f, fog = 0.004f)
        // npc markers
        for (ns in s.npcs) {
            // The position offsets the bob phase so markers bob out of step, ±0.08.
            val bob = sin(t * 2.2f + ns.npc.x) * 0.08f
            when (ns.marker) {
                // Quest marker: a cone spinning at 90° per second. A copy of the same matrix,
                // rotated 180° about X, gives a second cone pointing the other way, and a
                // billboard glow grows by 0.4 while the player is near.
                Marker.QUEST -> { draw(cone, at(ns.npc.x, 2.35f + bob, ns.npc.z, 0.16f, 0.22f, 0.16f, yaw = t * 90f), 0xFFFFD86B.toInt(), shine = 80f, spec = 1f, unlit = 0.6f)
                    // second cone flipped upside down below the first
                    val flip = at(ns.npc.x, 2.35f + bob, ns.npc.z, 0.16f, 0.22f, 0.16f, yaw = t * 90f); Matrix.rotateM(flip, 0, 180f, 1f, 0f, 0f); draw(cone, flip, 0xFFFFD86B.toInt(), shine = 80f, spec = 1f, unlit = 0.6f)
                    draw(panel, billboard(ns.npc.x, 2.35f + bob, ns.npc.z, 1.1f + if (ns.near) 0.4f else 0f), 0xFFFFC94A.toInt(), alpha = 0.8f, tex = texGlow, unlit = 1f) }
                Marker.DONE -> draw(panel, billboard(ns.npc.x, 2.25f + bob, ns.npc.z, 0.6f), 0xFF39FF9F.toInt(), alpha = 0.7f, tex = texGlow, unlit = 1f)
                else -> {}
            }
            // A ground ring under a nearby NPC pulses in alpha between 0.3 and 0.7.
            if (ns.near) draw(flat, at(ns.npc.x, 0.03f, ns.npc.z, 2.2f, 1f, 2.2f), 0xFFFFD86B.toInt(), alpha = 0.5f + sin(t * 4f) * 0.2f, tex = texGlow, unlit = 1f)
        }
        // gate beam
        val gate = zone.props.firstOrNull { it.kind == PropKind.GATE }
        if (gate != null) {
            // Pulse alpha ranges from 0.3 to 0.8; a closed gate uses a steady 0.22 and the second
            // panel and halo are skipped.
            val pulse = 0.55f + sin(t * 2.4f) * 0.25f
            val col = if (s.gateOpen) 0xFFFFD86B.toInt() else 0xFF5A6A8A.toInt()
            draw(panel, at(gate.x, 0f, gate.z, gate.scale * 5.4f, gate.scale * 6.2f, 1f), col, alpha = if (s.gateOpen) pulse else 0.22f, tex = texBeam, unlit = 1f, fog = 0.004f)
            if (s.gateOpen) {
                // A second panel, turned 180° and offset 0.05 in Z, gives the open beam a face
                // from the other side as well.
                draw(panel, at(gate.x, 0f, gate.z - 0.05f, gate.scale * 5.4f, gate.scale * 6.2f, 1f, yaw = 180f), col, alpha = pulse, tex = texBeam, unlit = 1f, fog = 0.004f)
                draw(panel, billboard(gate.x, gate.scale * 3.5f, gate.z, gate.scale * 7f), 0xFFFFE9A8.toInt(), alpha = 0.35f + sin(t * 3f) * 0.15f, tex = texGlow, unlit = 1f, fog = 0.004f)
            }
        }
        // checkpoints: spinning beams + floating marker
        for ((cx, cz) in s.checkpoints) {
            // Three tall beam panels 60° apart, turning at 20° per second, still drawn with the
            // additive state.
            for (ang in listOf(0f, 60f, 120f)) draw(panel, at(cx, 0f, cz, 1.6f, 14f, 1f, yaw = ang + t * 20f), 0xFFFFD86B.toInt(), alpha = 0.55f, tex = texBeam, unlit = 1f, fog = 0.002f)
            val bob = sin(t * 2f) * 0.15f
            // marker drawn opaque with depth write
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA); GLES20.glDepthMask(true)
            // The marker briefly switches back to normal blending with depth writes and restores
            // the additive state afterward, because later glows expect it. The extra rotation and
            // translation apply to the mesh before at()'s yaw and scale: a half-unit shift along
            // its axis, then that axis laid horizontal.
            val ring = at(cx, 1.4f + bob, cz, 0.12f, 0.6f, 0.12f, yaw = t * 60f); Matrix.rotateM(ring, 0, 90f, 0f, 0f, 1f); Matrix.translateM(ring, 0, 0f, -0.5f, 0f)
            draw(cyl, ring, 0xFFF3E6C4.toInt(), unlit = 0.3f)
            GLES20.glDepthMask(false); GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE)
            draw(panel, billboard(cx, 1.4f + bob, cz, 1.4f), 0xFFFFD86B.toInt(), alpha = 0.8f, tex = texGlow, unlit = 1f)
        }
        // speed streaks behind the player
        if (s.fx != 0 && s.speed > 0.6f) {
            // Streaks need s.fx nonzero and speed above 0.6, and s.fx is passed as their colour.
            // The heading uses the same convention as the camera: forward is (sin h, cos h).
            val headRad = Math.toRadians(s.heading.toDouble())
            for (i in 1..6) {
                // Six points trail 0.35 apart behind the player, with a jittering sideways offset
                // of up to 0.12.
                val back = i * 0.35f; val side = sin(t * 9f + i) * 0.12f
                val px2 = s.px - sin(headRad).toFloat() * back + cos(headRad).toFloat() * side
                val pz2 = s.pz - cos(headRad).toFloat() * back - sin(headRad).toFloat() * side
                // Later streaks shrink and fade: i = 1 has size 0.40 and alpha 0.77, while i = 6
                // has size 0.15 and alpha 0.12.
                draw(panel, billboard(px2, 0.5f + i * 0.08f + sin(t * 6f + i) * 0.1f, pz2, 0.45f - i * 0.05f), s.fx, alpha = 0.9f - i * 0.13f, tex = texGlow, unlit = 1f)
            }
        }
        // soft glow under the player at night
        if (night) draw(flat, at(s.px, 0.03f, s.pz, 3f, 1f, 3f), 0xFFFFE2A8.toInt(), alpha = 0.25f, tex = texGlow, unlit = 1f)
    }

    /**
     * A position-based integer that is stable across frames. Clearing the sign bit keeps it
     * non-negative, so the % results used as array indices and angles never go negative: for
     * example (10,20) gives 731 + 754 = 1485.
     */
    private fun hash(x: Float, z: Float): Int = ((x * 73.1f + z * 37.7f).toInt()) and 0x7fffffff
}

/*
 * Renders an archery range with OpenGL ES 2.0 from whichever snapshot the UI thread last stored in
 * `snap`. onSurfaceCreated must run first: it builds the shader, the unit meshes and every texture
 * that the draw helpers later bind. Each onDrawFrame picks one of three cameras (chasing the arrow
 * in flight, a close-up of the last hit, or the shooter's eye) and fills the shared `vp` matrix.
 * drawWorld then renders the scene, and for the eye camera the depth buffer is cleared and
 * drawFirstPerson overwrites `vp` and the light to draw the bow and hands. Every draw goes through
 * `draw`, which combines `vp` with a model matrix that comes from the single reused `model` array,
 * so each matrix must be drawn before the next resetModel or rod call.
 */
package com.solnerix.app.presentation.games.archery.gl

import android.content.Context
import android.graphics.BitmapFactory
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.Matrix
import com.solnerix.app.R
import com.solnerix.app.presentation.games.archery.ArcherySnap
import com.solnerix.app.presentation.games.archery.Phase
import com.solnerix.app.presentation.games.archery.StuckArrow
import com.solnerix.app.presentation.games.archery.TargetKind
import com.solnerix.app.presentation.games.archery.V3
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import kotlin.math.acos
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.sin

/**
 * Draws the archery range with OpenGL ES 2.0: the photo backdrop, the
 * ground, the stone ledge and bars behind the target, banners on poles,
 * the target itself (face, bottle, apple or balloon), stuck arrows, the
 * arrow in flight and, while aiming, the first-person bow with both
 * hands (see [HandRig]).
 */
class ArcheryGLRenderer(private val context: Context) : GLSurfaceView.Renderer {

    // Written by the UI thread, read on the GL thread.
    @Volatile var snap: ArcherySnap? = null

    /**
     * Set up in onSurfaceCreated; `draw` sets its uniform handles on every call, so nothing can be
     * drawn before the surface exists.
     */
    private lateinit var sh: LitShader
    private lateinit var ground: Mesh
    private lateinit var backdrop: Mesh
    /**
     * Unit meshes; each draw gives them their real size, place and orientation through its model
     * matrix.
     */
    private lateinit var unitBox: Mesh
    private lateinit var unitCyl: Mesh
    private lateinit var cone: Mesh
    private lateinit var disc: Mesh
    private lateinit var ball: Mesh
    private lateinit var panel: Mesh
    private lateinit var flat: Mesh
    /** Bow meshes cached per power step. */
    private val bows = HashMap<Int, Mesh>()

    /**
     * Texture names returned by Textures.upload; `draw` treats 0 as "untextured" and binds
     * texWhite in its place.
     */
    private var texWhite = 0
    private var texFace = 0
    private var texStraw = 0
    private var texWood = 0
    private var texDarkWood = 0
    private var texStone = 0
    private var texLeather = 0
    private var texBanner = 0
    private var texShadow = 0
    private var texBackdrop = 0

    /**
     * Start at 1 so the aspect ratio in onDrawFrame has no zero in it before onSurfaceChanged has
     * run.
     */
    private var w = 1
    private var h = 1

    /**
     * Scratch matrices shared by every draw on the GL thread; each frame overwrites them, and
     * drawFirstPerson replaces proj, view and vp with its own.
     */
    private val proj = FloatArray(16)
    private val view = FloatArray(16)
    private val vp = FloatArray(16)
    private val model = FloatArray(16)
    private val mvp = FloatArray(16)
    private val tmp = FloatArray(16)
    private val inv = FloatArray(16)
    private val nrm = FloatArray(9)
    /**
     * Camera position chosen by the latest onDrawFrame.
     */
    private var eye = V3(0f, 1.6f, 0f)

    private val sky = floatArrayOf(0.28235295f, 0.6313726f, 0.93333334f)

    // Fog colour.
    private val haze = floatArrayOf(0.74f, 0.76f, 0.74f)

    // Light direction for the scene.
    private val sun = floatArrayOf(0.45f, 0.80f, -0.45f)

    /**
     * Depth testing plus standard alpha blending lets the translucent bottle, marker and shadow
     * blobs mix with what lies behind them; culling stays off so single-sided panels such as
     * banners show from both sides.
     */
    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClearColor(sky[0], sky[1], sky[2], 1f)
        GLES20.glEnable(GLES20.GL_DEPTH_TEST)
        GLES20.glDisable(GLES20.GL_CULL_FACE)
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)

        sh = LitShader()
        // Wide ground, so the backdrop panel meets it at the horizon.
        ground = Shapes.ground(-120f, 120f, -5f, 420f, 3f)
        // The backdrop uses its own panel mesh, scaled to a huge size in drawWorld.
        backdrop = Shapes.panel(1f, 1f)
        unitBox = Shapes.box(1f, 1f, 1f)
        unitCyl = Shapes.cylinder(1f, 1f, 24, capTop = true)
        // Arrowhead: the top closes to a near-zero radius rather than exactly zero.
        cone = Shapes.cylinder(1f, 1f, 16, topScale = 0.0005f, capTop = true)
        disc = Shapes.disc(1f, 72)
        ball = Shapes.sphere(1f, 16, 24)
        panel = Shapes.panel(1f, 1f)
        flat = Shapes.flat(1f, 1f)

        // The white texture is bound whenever a draw asks for no texture, so the shader always has
        // a valid sampler.
        texWhite = Textures.upload(Textures.solid(0xFFFFFFFF.toInt()), wrap = false, mip = false)
        texFace = Textures.upload(Textures.targetFace(), wrap = false)
        texStraw = Textures.upload(Textures.straw(), wrap = true)
        texWood = Textures.upload(Textures.wood(), wrap = true)
        texDarkWood = Textures.upload(Textures.wood(0xFF4E2D12.toInt()), wrap = true)
        texStone = Textures.upload(Textures.stoneTiles(), wrap = true)
        texLeather = Textures.upload(Textures.leather(), wrap = true)
        texBanner = Textures.upload(Textures.banner(), wrap = false)
        texShadow = Textures.upload(Textures.shadow(), wrap = false)
        val opts = BitmapFactory.Options().apply { inScaled = false } // exact size
        // decodeResource returns null if the image cannot be decoded, and the `!!` below then
        // throws on the GL thread.
        val bmp = BitmapFactory.decodeResource(context.resources, R.drawable.archery_backdrop, opts)
        texBackdrop = Textures.upload(bmp!!, wrap = false, mip = false)
        // The bitmap is recycled as soon as upload returns, so Textures.upload has to be finished
        // with it by then.
        bmp.recycle()
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        // Clamping to 1 keeps the viewport valid and the later width/height division finite.
        w = width.coerceAtLeast(1); h = height.coerceAtLeast(1)
        GLES20.glViewport(0, 0, w, h)
    }

    // ---- matrix helpers -----------------------------------------------

    private fun lookAt(out: FloatArray, e: V3, c: V3) {
        var fx = c.x - e.x; var fy = c.y - e.y; var fz = c.z - e.z
        val fl = kotlin.math.sqrt((fx * fx + fy * fy + fz * fz).toDouble()).toFloat().coerceAtLeast(1e-5f)
        fx /= fl; fy /= fl; fz /= fl
        // right = normalize(cross(worldUp, f)); its y is always 0.
        var rx = fz
        // The right vector is worldUp × f with its Y fixed at 0; looking straight up or down makes
        // it zero length, and the 1e-5 floor only stops a division by zero. Example: eye (0,1.6,0)
        // looking at (0,1.6,1) gives f=(0,0,1), right=(1,0,0), up=(0,1,0).
        val ry = 0f
        var rz = -fx
        val rl = kotlin.math.sqrt((rx * rx + rz * rz).toDouble()).toFloat().coerceAtLeast(1e-5f)
        rx /= rl; rz /= rl
        // up = cross(f, right)
        val ux = fy * rz - fz * ry
        // up = f × right, already unit length because f and right are unit and perpendicular.
        val uy = fz * rx - fx * rz
        val uz = fx * ry - fy * rx
        // Column-major as android.opengl.Matrix expects: the rows of the rotation are right, up
        // and -f, so the camera looks down its own -Z.
        Matrix.setIdentityM(out, 0)
        out[0] = rx; out[4] = ry; out[8] = rz
        out[1] = ux; out[5] = uy; out[9] = uz
        out[2] = -fx; out[6] = -fy; out[10] = -fz
        // Translation is the rotation applied to -eye; the third row is -f, which is why its sign
        // is the reverse of the other two.
        out[12] = -(rx * e.x + ry * e.y + rz * e.z)
        out[13] = -(ux * e.x + uy * e.y + uz * e.z)
        out[14] = fx * e.x + fy * e.y + fz * e.z
    }

    /**
     * Fills the shared `nrm` from the model matrix via the shared `inv`, so normals stay
     * perpendicular under non-uniform scales such as rods and ellipsoids.
     */
    private fun normalMatrix(m: FloatArray) {
        // Transpose of inverse, 3×3.
        Matrix.invertM(inv, 0, m, 0)
        nrm[0] = inv[0]; nrm[1] = inv[4]; nrm[2] = inv[8]
        nrm[3] = inv[1]; nrm[4] = inv[5]; nrm[5] = inv[9]
        nrm[6] = inv[2]; nrm[7] = inv[6]; nrm[8] = inv[10]
    }

    /**
     * Sets every per-object uniform on each call, so no colour, texture, fog or shine value
     * carries over from the previous object. Defaults give a lit, matte, fogged, untextured
     * surface.
     */
    private fun draw(
        mesh: Mesh, m: FloatArray, r: Float, g: Float, b: Float,
        a: Float = 1f, tex: Int = 0, shine: Float = 16f, spec: Float = 0.08f,
        unlit: Float = 0f, fog: Float = 0.0035f, uvx: Float = 1f, uvy: Float = 1f,
    ) {
        // mvp = vp × model, so `vp` must already hold the current camera when this runs.
        Matrix.multiplyMM(mvp, 0, vp, 0, m, 0)
        normalMatrix(m)
        GLES20.glUniformMatrix4fv(sh.uMVP, 1, false, mvp, 0)
        GLES20.glUniformMatrix4fv(sh.uModel, 1, false, m, 0)
        GLES20.glUniformMatrix3fv(sh.uNormal, 1, false, nrm, 0)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        // A tex of 0 binds the white texture and also switches uUseTex off.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, if (tex != 0) tex else texWhite)
        GLES20.glUniform1i(sh.uTex, 0)
        GLES20.glUniform1f(sh.uUseTex, if (tex != 0) 1f else 0f)
        GLES20.glUniform4f(sh.uColor, r, g, b, a)
        GLES20.glUniform1f(sh.uShine, shine)
        GLES20.glUniform1f(sh.uSpec, spec)
        GLES20.glUniform1f(sh.uUnlit, unlit)
        GLES20.glUniform1f(sh.uFogDensity, fog)
        GLES20.glUniform2f(sh.uUvScale, uvx, uvy)
        mesh.draw(sh)
    }

    /**
     * Hands out the one shared `model` array; a second call wipes the matrix the first one
     * returned.
     */
    private fun resetModel(): FloatArray {
        Matrix.setIdentityM(model, 0); return model
    }

    /** Model matrix for a cylinder spanning two world points. */
    private fun rod(a: V3, b: V3, r: Float): FloatArray {
        // Builds translate(a) · rotate(up → a-to-b) · scale(r, length, r), so the cylinder's local
        // Y runs from a to b. Example: a=(0,0,0), b=(0,0,2) gives axis (2,0,0), angle acos(0)=90°,
        // turning +Y onto +Z with length 2.
        val dx = b.x - a.x; val dy = b.y - a.y; val dz = b.z - a.z
        // Length is floored at 1e-4 so coincident endpoints do not divide by zero in the cosine
        // below.
        val len = kotlin.math.sqrt((dx * dx + dy * dy + dz * dz).toDouble()).toFloat().coerceAtLeast(1e-4f)
        val M = resetModel()
        Matrix.translateM(M, 0, a.x, a.y, a.z)
        // Rotation axis is (0,1,0) × direction, which is zero when the segment is vertical.
        val ax = dz; val ay = 0f; val az = -dx // axis = (0,1,0) × dir
        val aLen = kotlin.math.sqrt((ax * ax + ay * ay + az * az).toDouble()).toFloat()
        // The cosine is clamped to [-1, 1] so rounding cannot push acos to NaN.
        val ang = Math.toDegrees(acos((dy / len).toDouble().coerceIn(-1.0, 1.0))).toFloat()
        // For vertical segments no axis exists: pointing up needs no rotation, and pointing down
        // is flipped 180° about X.
        if (aLen > 1e-5f) Matrix.rotateM(M, 0, ang, ax / aLen, ay / aLen, az / aLen)
        else if (dy < 0f) Matrix.rotateM(M, 0, 180f, 1f, 0f, 0f)
        Matrix.scaleM(M, 0, r, len, r)
        return M
    }

    // ---- frame ---------------------------------------------------------

    override fun onDrawFrame(gl: GL10?) {
        // Only the eye camera can switch this on, and only outside the bot's turn.
        var firstPerson = false
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
        // Reads the volatile snapshot once, so the whole frame uses one consistent state; with no
        // snapshot the frame stays the clear colour.
        val s = snap ?: return

        GLES20.glUseProgram(sh.program)
        GLES20.glUniform3f(sh.uLight, sun[0], sun[1], sun[2])
        GLES20.glUniform3f(sh.uFog, haze[0], haze[1], haze[2])

        // Vertical field of view from a focal length in pixels: fov = 2·atan((h/2)/focalPx).
        // Example: focalScale 1, w=1000, h=500 gives atan(0.25)≈14.04°, so fov≈28.1°.
        val aspect = w.toFloat() / h.toFloat()
        val focalPx = s.focalScale * w
        var fov = Math.toDegrees(2.0 * atan((h / 2.0) / focalPx)).toFloat()

        var ex: V3; var at: V3
        val headY = 1.6f
        val eye0 = V3(0f, headY, 0f)
        // Unit view direction from yaw and pitch added to the eye; yaw 0 and pitch 0 look along
        // +Z, down the range.
        val look = V3(
            eye0.x + sin(s.yaw) * cos(s.pitch),
            eye0.y + sin(s.pitch),
            eye0.z + cos(s.yaw) * cos(s.pitch),
        )
        val flightPos = s.flightPos
        when {
            // The arrow camera while an arrow flies wins over the close-up because it is tested
            // first; the velocity length is floored at 0.01 so a near-stopped arrow still gives a
            // direction.
            s.arrowCam && flightPos != null -> {
                val v = s.flightVel
                val vl = kotlin.math.sqrt((v.x * v.x + v.y * v.y + v.z * v.z).toDouble())
                    .toFloat().coerceAtLeast(0.01f)
                val fx = v.x / vl; val fy = v.y / vl; val fz = v.z / vl
                // Chase cam: trails the arrow just up and over, so the
                // nose stays in frame while the target rushes at you.
                ex = V3(flightPos.x - fx * 1.4f + 0.12f, flightPos.y - fy * 1.4f + 0.16f, flightPos.z - fz * 1.4f)
                // Aims 8 units ahead along the flight direction, while the eye sits 1.4 units
                // behind and a little right and above.
                at = V3(flightPos.x + fx * 8f, flightPos.y + fy * 8f, flightPos.z + fz * 8f)
                fov = 48f
            }
            // Close-up of the last hit, used only while sinceScored is below 1.4; the null check
            // here lets the `!!` below pass.
            s.arrowCam && s.phase == Phase.SCORED && s.sinceScored < 1.4f && s.lastHit != null -> {
                val hit = s.lastHit!!
                // The eye sits 1.9 units nearer the shooter than the hit point and slightly right
                // and above, looking straight at it.
                ex = V3(hit.x + 0.55f, hit.y + 0.30f, hit.z - 1.9f)
                at = V3(hit.x, hit.y, hit.z)
                fov = 42f
            }
            else -> {
                ex = eye0; at = look
                // The world uses the eye camera during the bot's turn too, but without the bow and
                // hands.
                if (s.phase != Phase.BOT_TURN) firstPerson = true
            }
        }
        // Stored as the frame's camera position.
        eye = ex

        // Keep the field of view within sane bounds.
        val fovCapped = fov.coerceIn(3f, 75f)
        // The far plane of 900 reaches past the backdrop panel at z 380.
        Matrix.perspectiveM(proj, 0, fovCapped, aspect, 0.3f, 900f)
        lookAt(view, ex, at)
        Matrix.multiplyMM(vp, 0, proj, 0, view, 0)
        // The shader gets the eye position, presumably for specular and fog distance.
        GLES20.glUniform3f(sh.uEye, ex.x, ex.y, ex.z)

        // The world is drawn with this frame's scene light and camera before drawFirstPerson
        // changes both.
        drawWorld(s)

        if (firstPerson) {
            // The first-person rig uses its own projection, so it must
            // not share the scene depth.
            GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT)
            // drawFirstPerson replaces proj, view, vp, the light and the eye uniform; the next
            // frame sets the scene values again at its start.
            drawFirstPerson(s, aspect)
        }
    }

    /**
     * Draws the backdrop, ground, ledge, bars, banners and target, then stuck arrows, the flying
     * arrow and the landing marker, all in the scene camera set by onDrawFrame.
     */
    private fun drawWorld(s: ArcherySnap) {
        // Far backdrop: the photo on a large unlit panel behind the range.
        run {
            // The panel is placed at z 380 and stretched wide and tall enough to fill the horizon
            // behind the whole range.
            val m = resetModel()
            Matrix.translateM(m, 0, 0f, -6f, 380f)
            Matrix.scaleM(m, 0, 470.58823f, 120f, 1f)
            // Unlit and unfogged, so the photo shows its own colours with no sun shading or haze.
            draw(backdrop, m, 1f, 1f, 1f, tex = texBackdrop, spec = 0f, unlit = 1f, fog = 0f)
        }
        // Ground: stone tiles.
        draw(ground, resetModel(), 1f, 1f, 1f, tex = texStone, shine = 30f, spec = 0.12f)

        // Ledge, base and bars stand a little behind the target.
        val dist = s.distance
        // Ledge, base and bars all share this depth, 9 units past the target distance.
        val tZ = dist + 9f

        // Stone ledge.
        run {
            // A 60-unit-wide, thin stone slab; the UV scale tiles the stone 6 times across and 0.3
            // times down.
            val m = resetModel()
            Matrix.translateM(m, 0, 0f, 1.05f, tZ)
            Matrix.scaleM(m, 0, 60f, 0.14f, 0.45f)
            draw(unitBox, m, 0.93f, 0.88f, 0.78f, tex = texStone, uvx = 6f, uvy = 0.30f)
        }

        // Stone base under the ledge.
        run {
            val m = resetModel()
            Matrix.translateM(m, 0, 0f, 0.10f, tZ)
            Matrix.scaleM(m, 0, 60f, 0.2f, 0.5f)
            draw(unitBox, m, 0.90f, 0.85f, 0.75f, tex = texStone, uvx = 6f, uvy = 0.3f)
        }

        // A tight row of bars along the ledge.
        var bx = -30f
        // Bars run from x = -30 to 30 in steps of 0.55, about 110 cylinders in all.
        while (bx <= 30f) {
            val m = resetModel()
            Matrix.translateM(m, 0, bx, 0.55f, tZ)
            Matrix.scaleM(m, 0, 0.12f, 0.9f, 0.12f)
            draw(unitCyl, m, 0.95f, 0.90f, 0.82f)
            bx += 0.55f
        }
        // Banners on poles either side of the lane, at three depths.
        listOf(-1f, 1f).forEach { side ->
            listOf(4f + dist * 0.3f, 6f + dist * 0.65f, 5f + dist).forEach { bz ->
                val px = side * (1.8f + bz * 0.2f)
                // Six banners in all: two sides times three depths. Example with distance 20:
                // depths 10, 19 and 25 give x offsets ±3.8, ±5.6 and ±6.8, so the lane widens with
                // depth.
                drawShadow(px, bz, 0.8f, 0.8f)
                // Each pole is a 3.4-unit rod standing on the ground.
                val pole = rod(V3(px, 0f, bz), V3(px, 3.4f, bz), 0.035f)
                draw(unitCyl, pole, 0.35f, 0.25f, 0.15f, tex = texDarkWood) // dark pole
                // Pennant sways over time, a touch harder with more wind.
                val flutter = sin(s.time * 1.8f + bz) * 4f * (1f + kotlin.math.abs(s.wind) * 0.3f)
                run {
                    val m = resetModel()
                    Matrix.translateM(m, 0, px - side * 0.02f, 1.7f, bz)
                    // Rotates only about Y, so the pennant turns around its vertical centre line.
                    Matrix.rotateM(m, 0, flutter, 0f, 1f, 0f)
                    Matrix.scaleM(m, 0, 0.6f, 1.5f, 1f)
                    draw(panel, m, 1f, 1f, 1f, tex = texBanner, spec = 0.02f)
                }
                // short wooden post beside the pole
                run {
                    val m = resetModel()
                    // The post stands 0.9 outward of the pole and 1.2 nearer the shooter.
                    Matrix.translateM(m, 0, px + side * 0.9f, 0f, bz - 1.2f)
                    Matrix.scaleM(m, 0, 0.32f, 0.85f, 0.32f)
                    draw(unitCyl, m, 1f, 1f, 1f, tex = texWood, uvx = 3f)
                }
            }
        }

        // The chosen target.
        drawTarget(s)

        // Arrows stuck into the board or the ground.
        for (st in s.stuck) {
            // Arrows stuck in the target are drawn only on the face target, placed by their
            // offsets from the current centre and pushed 0.05 behind the face so the tip sits in
            // the straw; on-target arrows for other target kinds are not drawn.
            if (st.onTarget && s.target == TargetKind.FACE) {
                drawArrow(V3(s.targetX + st.dx, s.targetY + st.dy, dist + 0.05f),
                    V3(st.dirX, st.dirY, st.dirZ), st.byBot)
            } else if (!st.onTarget) {
                // Shaft pokes out of the ground where it landed.
                drawArrow(V3(st.worldX, st.worldY - 0.02f, st.worldZ),
                    V3(st.dirX, st.dirY, st.dirZ), st.byBot)
            }
        }
        // Arrow in flight.
        if (s.flightPos != null) {
            // Velocity is normalised, with a 0.01 floor on its length, to aim the flying arrow.
            val p = s.flightPos!!; val v = s.flightVel
            val vl = kotlin.math.sqrt((v.x * v.x + v.y * v.y + v.z * v.z).toDouble())
                .toFloat().coerceAtLeast(0.01f)
            // The flight position is drawArrow's tip, so the shaft trails behind it.
            drawArrow(p, V3(v.x / vl, v.y / vl, v.z / vl), s.flightIsBot)
        }

        // Marker at the predicted landing point.
        s.predicted?.let { land ->
            val m = resetModel()
            // Nudged 0.05 toward the shooter so the dot sits in front of whatever it lands on.
            Matrix.translateM(m, 0, land.x, land.y, land.z - 0.05f)
            Matrix.scaleM(m, 0, 0.035f, 0.035f, 0.035f)
            // Unlit, unfogged and slightly translucent, so the marker reads the same at any
            // distance.
            draw(ball, m, 1f, 0.90f, 0.30f, a = 0.9f, unlit = 1f, fog = 0f)
        }
    }

    /** Contact shadow blob under a standing object. */
    private fun drawShadow(x: Float, z: Float, sw: Float, sd: Float) {
        // Depth writes are off so the translucent blob blends over the ground without hiding
        // anything drawn later; they must be turned back on before returning.
        GLES20.glDepthMask(false)
        val m = resetModel()
        // Raised 0.01 above the ground so the blob does not z-fight with it.
        Matrix.translateM(m, 0, x, 0.01f, z)
        Matrix.scaleM(m, 0, sw, 1f, sd)
        draw(flat, m, 1f, 1f, 1f, tex = texShadow, unlit = 1f)
        // Restores depth writes; every other draw relies on them.
        GLES20.glDepthMask(true)
    }

    /**
     * Places a target at (targetX, targetY, distance); kinds that match no branch draw nothing.
     */
    private fun drawTarget(s: ArcherySnap) {
        // cz is the target's depth; the face is painted just in front of it.
        val cx = s.targetX; val cy = s.targetY; val cz = s.distance
        when (s.target) {
            // Example with r = 0.6: the front stakes run from x = cx ± 0.54 on the ground to cx ±
            // 0.3 at bot = cy + 0.12, and the crossbar sits at cy - 0.63.
            TargetKind.FACE -> {
                // Straw boss on two splayed front stakes, a back stake and a crossbar.
                val r = s.faceRadius
                // The shadow is three radii wide and centred a little behind the boss.
                drawShadow(cx, cz + 0.35f, r * 3f, 1.4f)
                // bot is the height where the stakes meet the boss.
                val bot = cy + r * 0.2f
                for (side in floatArrayOf(-1f, 1f)) {
                    val top = V3(cx + side * r * 0.5f, bot, cz + 0.2f)
                    val ground = V3(cx + side * r * 0.9f, 0f, cz + 0.05f)
                    draw(unitCyl, rod(ground, top, 0.035f), 1f, 1f, 1f, tex = texWood)
                }
                // The back stake slopes from 1.1 behind the target up to just behind the boss.
                draw(unitCyl, rod(V3(cx, 0f, cz + 1.1f), V3(cx, bot + 0.1f, cz + 0.3f), 0.035f),
                    1f, 1f, 1f, tex = texWood)
                // Crossbar below the boss.
                val by = cy - r * 1.05f
                // The crossbar spans 0.95 radii either side, just behind the face.
                draw(unitCyl, rod(V3(cx - r * 0.95f, by, cz + 0.12f), V3(cx + r * 0.95f, by, cz + 0.12f), 0.03f),
                    1f, 1f, 1f, tex = texWood)
                // Straw boss behind the painted face.
                run {
                    val m = resetModel()
                    Matrix.translateM(m, 0, cx, cy, cz + 0.33f)
                    // Turning -90° about X points the cylinder's axis back toward the shooter, so
                    // the straw disc stands facing them with a depth of 0.32.
                    Matrix.rotateM(m, 0, -90f, 1f, 0f, 0f)
                    // 12% wider than the painted face so a straw rim shows around it.
                    Matrix.scaleM(m, 0, r * 1.12f, 0.32f, r * 1.12f)
                    draw(unitCyl, m, 1f, 1f, 1f, tex = texStraw, uvx = 4f)
                }
                val m = resetModel()
                // The face sits 0.015 in front of cz, and the polygon offset below pulls it
                // further toward the camera.
                Matrix.translateM(m, 0, cx, cy, cz - 0.015f)
                Matrix.scaleM(m, 0, r, r, 1f)
                // Polygon offset keeps the painted face in front of the
                // straw beneath, so they don't z-fight.
                GLES20.glEnable(GLES20.GL_POLYGON_OFFSET_FILL)
                // Negative factor and units move the face's depth nearer the camera.
                GLES20.glPolygonOffset(-4f, -16f)
                // Lighter fog than the default keeps the scoring rings readable at long range.
                draw(disc, m, 1f, 1f, 1f, tex = texFace, shine = 8f, spec = 0.05f, fog = 0.0015f)
                // Disabled straight away so no later mesh inherits the offset.
                GLES20.glDisable(GLES20.GL_POLYGON_OFFSET_FILL)
            }
            TargetKind.BOTTLE -> {
                // A crate topped by a bottle whose neck reaches cy + 0.15.
                drawShadow(cx, cz, 0.9f, 0.7f)
                // Wooden crate with a green glass bottle on it.
                run {
                    val m = resetModel()
                    // The box is scaled to cy - 0.14 tall and raised by half that, so it stands on
                    // the ground with its top at cy - 0.14. Example: cy = 1.0 gives a crate 0.86
                    // tall.
                    Matrix.translateM(m, 0, cx, (cy - 0.14f) / 2f, cz)
                    Matrix.scaleM(m, 0, 0.5f, cy - 0.14f, 0.5f)
                    draw(unitBox, m, 1f, 1f, 1f, tex = texWood)
                }
                // The body starts on the crate top and rises 0.20 to cy + 0.06, where the neck
                // begins.
                val bh = cy - 0.14f
                run { // body (glass: high shine + spec)
                    val m = resetModel(); Matrix.translateM(m, 0, cx, bh, cz)
                    Matrix.scaleM(m, 0, 0.045f, 0.20f, 0.045f)
                    // Alpha 0.85 with high shine and specular gives the glass look through
                    // blending.
                    draw(unitCyl, m, 0.15f, 0.55f, 0.25f, a = 0.85f, shine = 80f, spec = 0.9f)
                }
                run { // neck
                    // The neck is 0.09 tall, ending at cy + 0.15.
                    val m = resetModel(); Matrix.translateM(m, 0, cx, cy + 0.06f, cz)
                    Matrix.scaleM(m, 0, 0.016f, 0.09f, 0.016f)
                    draw(unitCyl, m, 0.15f, 0.55f, 0.25f, a = 0.85f, shine = 80f, spec = 0.9f)
                }
            }
            TargetKind.APPLE -> {
                // Peg, apple and stem, with the apple centred on the target point.
                drawShadow(cx, cz, 0.5f, 0.5f)
                // Peg and apple.
                draw(unitCyl, rod(V3(cx, 0f, cz), V3(cx, cy - 0.05f, cz), 0.03f),
                    1f, 1f, 1f, tex = texWood)
                run {
                    // The apple is slightly squashed vertically; its bottom at cy - 0.052 overlaps
                    // the peg top at cy - 0.05.
                    val m = resetModel(); Matrix.translateM(m, 0, cx, cy, cz)
                    Matrix.scaleM(m, 0, 0.058f, 0.052f, 0.058f)
                    draw(ball, m, 0.82f, 0.10f, 0.08f, shine = 60f, spec = 0.5f)
                }
                // stem
                draw(unitCyl, rod(V3(cx, cy + 0.045f, cz), V3(cx + 0.01f, cy + 0.075f, cz), 0.004f),
                    0.35f, 0.20f, 0.10f)
            }
            // The string ends at cy - 0.2, exactly where the balloon's vertical radius of 0.20
            // reaches.
            TargetKind.BALLOON -> {
                drawShadow(cx, cz, 0.5f, 0.5f)
                // String from the ground, then the balloon body.
                draw(unitCyl, rod(V3(cx, 0f, cz), V3(cx, cy - 0.2f, cz), 0.002f), 0.95f, 0.95f, 0.95f)
                // Balloon body: an ellipsoid, taller than it is wide.
                run {
                    val m = resetModel(); Matrix.translateM(m, 0, cx, cy, cz)
                    Matrix.scaleM(m, 0, 0.16f, 0.20f, 0.16f)
                    draw(ball, m, 0.90f, 0.12f, 0.20f, shine = 70f, spec = 0.7f)
                }
            }
            else -> {}
        }
    }

    /**
     * Draws an arrow whose point sits at `tip`, aimed along the unit vector `dir`; `bot` picks the
     * fletching colour.
     */
    private fun drawArrow(tip: V3, dir: V3, bot: Boolean) {
        // Shaft from tip going back -dir, with head + 3 fletchings.
        val ax = dir.x; val ay = dir.y; val az = dir.z
        // Yaw about Y from the horizontal direction; atan2(x, z) is 0 for +Z and 90° for +X.
        val yaw = Math.toDegrees(kotlin.math.atan2(ax, az).toDouble()).toFloat()
        // Pitch is negative for upward directions because a positive X rotation tips +Z downward;
        // clamping keeps asin away from NaN.
        val pit = Math.toDegrees((-kotlin.math.asin(ay.coerceIn(-1f, 1f))).toDouble()).toFloat()
        // Local +Z of arrow mesh points forward (to the tip).
        val len = 0.75f
        // Every part starts from this matrix: tip position, then yaw, then pitch, so local +Z lies
        // along dir and the parts sit at negative Z behind the tip.
        fun base(): FloatArray {
            val m = resetModel()
            Matrix.translateM(m, 0, tip.x, tip.y, tip.z)
            Matrix.rotateM(m, 0, yaw, 0f, 1f, 0f)
            Matrix.rotateM(m, 0, pit, 1f, 0f, 0f)
            return m
        }
        // Shaft: cylinder straight back from the tip.
        run {
            val m = base()
            // The shaft runs from -0.8 to -0.05 along local Z, ending where the head begins.
            Matrix.translateM(m, 0, 0f, 0f, -0.8f)
            Matrix.rotateM(m, 0, 90f, 1f, 0f, 0f) // cyl axis Y → Z
            // Rotating 90° about X turns the cylinder's +Y axis onto +Z.
            Matrix.scaleM(m, 0, 0.0045f, len, 0.0045f)
            draw(unitCyl, m, 0.25f, 0.18f, 0.12f, shine = 40f, spec = 0.3f)
        }
        // Head: faceted pointed cone (steel, bright specular).
        run {
            val m = base()
            // The head cone spans -0.05 to 0 and narrows to the tip.
            Matrix.translateM(m, 0, 0f, 0f, -0.05f)
            Matrix.rotateM(m, 0, 90f, 1f, 0f, 0f)
            Matrix.scaleM(m, 0, 0.007f, 0.05f, 0.007f)
            draw(cone, m, 0.78f, 0.78f, 0.80f, shine = 120f, spec = 1f)
        }
        // Fletchings.
        val col = if (bot) floatArrayOf(0.20f, 0.5f, 0.9f) else floatArrayOf(0.15f, 0.75f, 0.40f)
        // Three vanes 120° apart around the shaft near its back end; vane 0 always uses its own
        // red tint while the other two use the player or bot colour.
        repeat(3) { i ->
            val m = base()
            Matrix.rotateM(m, 0, i * 120f, 0f, 0f, 1f)
            // Each vane is moved off the shaft axis after its roll, so it stands out radially.
            Matrix.translateM(m, 0, 0f, 0.011f, -0.74f)
            Matrix.scaleM(m, 0, 0.0012f, 0.016f, 0.09f)
            draw(unitBox, m, if (i == 0) 0.9f else col[0], if (i == 0) 0.2f else col[1],
                if (i == 0) 0.25f else col[2])
        }
        // Nock
        run {
            val m = base()
            // The nock, at -0.82, sits just behind the shaft's end.
            Matrix.translateM(m, 0, 0f, 0f, -0.82f)
            Matrix.scaleM(m, 0, 0.006f, 0.006f, 0.02f)
            draw(unitBox, m, 0.95f, 0.8f, 0.2f)
        }
    }

    // ---- hand rig → mesh ----------------------------------------------

    /** Draw one articulation blob (oriented ellipsoid from the rig). */
    private fun blob(b: HandRig.Blob, r: Float, g: Float, bl: Float,
                     shine: Float = 20f, spec: Float = 0.12f) {
        // Writes axes and centre straight into the matrix, turning the unit sphere into an
        // ellipsoid with semi-axes sx, sy and sz along ax, ay and az.
        val m = resetModel()
        // Column-major: columns are ax*sx, ay*sy, az*sz, translation.
        m[0] = b.ax.x * b.sx; m[1] = b.ax.y * b.sx; m[2] = b.ax.z * b.sx
        m[4] = b.ay.x * b.sy; m[5] = b.ay.y * b.sy; m[6] = b.ay.z * b.sy
        m[8] = b.az.x * b.sz; m[9] = b.az.y * b.sz; m[10] = b.az.z * b.sz
        m[12] = b.c.x; m[13] = b.c.y; m[14] = b.c.z
        // Fog is off for all hand parts, since they sit close to the eye in their own projection.
        draw(ball, m, r, g, bl, shine = shine, spec = spec, fog = 0f)
    }

    /** One hand: palm pads, finger segments, knuckles and nails. */
    private fun drawHand(h: HandRig.Hand, skin: FloatArray) {
        // Palm first…
        for (p in h.pads) blob(p, skin[0], skin[1], skin[2])
        // …then finger segments on top.
        for (bone in h.bones) {
            // Each finger bone is a rod between its two joint points.
            draw(unitCyl, rod(bone.a, bone.b, bone.r), skin[0], skin[1], skin[2],
                shine = 18f, spec = 0.10f, fog = 0f)
        }
        // Knuckles.
        for (j in h.joints) {
            // Knuckles are spheres of radius j.r, a shade darker than the skin.
            val m = resetModel()
            Matrix.translateM(m, 0, j.p.x, j.p.y, j.p.z)
            Matrix.scaleM(m, 0, j.r, j.r, j.r)
            draw(ball, m, skin[0] * 0.98f, skin[1] * 0.96f, skin[2] * 0.96f,
                shine = 18f, spec = 0.10f, fog = 0f)
        }
        // Nails are ellipsoid blobs with a lighter colour and higher gloss.
        for (n in h.nails) {
            blob(n, 0.95f, 0.80f, 0.74f, shine = 70f, spec = 0.5f)
        }
    }

    /**
     * Linear interpolation from the wrist (f = 0) to the elbow (f = 1).
     */
    private fun armAt(w: V3, e: V3, f: Float) = V3(
        w.x + (e.x - w.x) * f, w.y + (e.y - w.y) * f, w.z + (e.z - w.z) * f
    )

    /**
     * Builds the forearm from overlapping segments between wrist and elbow, so no gaps show
     * between them.
     */
    private fun drawArm(wrist: V3, elbow: V3, bracer: Boolean, skin: FloatArray) {
        // Bare forearm next to the wrist.
        draw(unitCyl, rod(wrist, armAt(wrist, elbow, 0.22f), 0.026f), skin[0], skin[1], skin[2],
            shine = 18f, spec = 0.10f, fog = 0f)
        // With a bracer: bare skin over 0–0.22, leather over 0.08–0.55 and sleeve over 0.50–1.
        if (bracer) {
            // Leather bracer wrapping the forearm, then the shirt sleeve.
            draw(unitCyl, rod(armAt(wrist, elbow, 0.08f), armAt(wrist, elbow, 0.55f), 0.036f),
                1f, 1f, 1f, tex = texLeather, shine = 30f, spec = 0.25f, fog = 0f, uvx = 2f)
            draw(unitCyl, rod(armAt(wrist, elbow, 0.50f), elbow, 0.058f), 0.94f, 0.94f, 0.90f,
                shine = 8f, spec = 0.04f, fog = 0f)
        } else {
            // Without one: bare skin over 0–0.22, a slightly darker band over 0.20–0.32, then
            // sleeve from 0.30.
            draw(unitCyl, rod(armAt(wrist, elbow, 0.20f), armAt(wrist, elbow, 0.32f), 0.031f),
                skin[0] * 0.97f, skin[1] * 0.95f, skin[2] * 0.95f, fog = 0f)
            draw(unitCyl, rod(armAt(wrist, elbow, 0.30f), elbow, 0.058f), 0.94f, 0.94f, 0.90f,
                shine = 8f, spec = 0.04f, fog = 0f)
        }
    }

    /**
     * Power is quantised into steps of 0.05 and one bent bow mesh is cached per step, so meshes
     * are built at most once per step.
     */
    private fun bowMesh(power: Float): Mesh {
        // Truncates: power 0.5 and 0.549 both give key 10.
        val key = (power * 20).toInt()
        return bows.getOrPut(key) {
            // Bend = -(key·0.006 + 0.07); key 0 gives -0.07 and key 10 gives -0.13.
            Shapes.bow(1.12f, -(key * 0.12f / 20f + 0.07f))
        }
    }

    /**
     * Draws in eye space after the world, with depth already cleared by onDrawFrame.
     */
    private fun drawFirstPerson(s: ArcherySnap, aspect: Float) {
        // Nothing is drawn on the bot's turn or once the game is finished.
        if (s.phase == Phase.BOT_TURN || s.phase == Phase.FINISHED) return
        // Draw strength counts only while the phase is DRAWING; otherwise the bow shows at rest.
        val drawn = s.phase == Phase.DRAWING
        // Power drives the bow bend, the tip pull-back and the nock position below.
        val power = if (drawn) s.power else 0f
        // Own projection in view space (eye at the origin looking down
        // +Z), so the bow stays put on screen while the world turns.
        Matrix.perspectiveM(proj, 0, 62f, aspect, 0.01f, 10f)
        // With the eye at the origin looking at +Z, the lookAt helper yields its fixed eye-space
        // basis for the whole rig.
        lookAt(view, V3(0f, 0f, 0f), V3(0f, 0f, 1f))
        // Overwrites the world's vp; anything drawn after this point is in rig space.
        Matrix.multiplyMM(vp, 0, proj, 0, view, 0)
        // The light and eye set here stay in the shader until the next frame sets the scene values
        // again.
        GLES20.glUniform3f(sh.uEye, 0f, 0f, 0f)
        // Light for the first-person rig.
        GLES20.glUniform3f(sh.uLight, 0.5f, 0.7f, -0.4f)

        val sway = 3f
        // Aim sway is magnified 3 times to move the bow grip.
        val bobY = s.swayPitch * sway; val bobX = s.swayYaw * sway
        // Grip sits left of and below the view centre, 0.62 ahead.
        val gripCam = V3(-0.07f + bobX, -0.05f + bobY, 0.62f)
        // Limb tips pull back toward the viewer as power grows: power 0 gives -0.07, power 1 gives
        // -0.19.
        val pullZ = -(0.07f + power * 0.12f)
        // The tip offsets below use the same 4° lean as the stave rotation.
        val canting = Math.toRadians(4.0).toFloat() // bow is canted 4°
        // The tips sit 0.56 either side of the grip along the leaning axis, plus 0.04 further
        // back.
        val tip1 = V3(gripCam.x + kotlin.math.sin(canting) * 0.56f,
            gripCam.y + kotlin.math.cos(canting) * 0.56f, gripCam.z + pullZ - 0.04f)
        val tip2 = V3(gripCam.x - kotlin.math.sin(canting) * 0.56f,
            gripCam.y - kotlin.math.cos(canting) * 0.56f, gripCam.z + pullZ - 0.04f)
        // Bow stave, bent by the current draw.
        run {
            val m = resetModel()
            Matrix.translateM(m, 0, gripCam.x, gripCam.y, gripCam.z)
            // -4° about Z leans the stave's top toward +X, matching the tip positions above.
            Matrix.rotateM(m, 0, -4f, 0f, 0f, 1f)
            // The UV scale repeats the dark wood 6 times along the stave.
            draw(bowMesh(power), m, 1f, 1f, 1f, tex = texDarkWood, shine = 50f, spec = 0.35f,
                fog = 0f, uvx = 1f, uvy = 6f)
        }
        // Polished beads at the bow tips.
        for (tp in listOf(tip1, tip2)) {
            val m = resetModel()
            Matrix.translateM(m, 0, tp.x, tp.y, tp.z)
            // The beads sit exactly on the computed tip positions.
            Matrix.scaleM(m, 0, 0.012f, 0.020f, 0.012f)
            draw(ball, m, 0.90f, 0.70f, 0.25f, shine = 90f, spec = 0.9f, fog = 0f)
        }

        // String: from each tip to the nock; drawing pulls the nock back.
        val moveX = bobX * 0.5f; val moveY = bobY * 0.5f
        // The nock follows half the sway and moves back by power·0.5: z 0.60 at rest and 0.10 at
        // full power.
        val nock = V3(moveX - 0.035f, moveY - 0.075f, gripCam.z - 0.02f - power * 0.5f)
        // Two rods from tip to nock give the string its drawn V shape.
        draw(unitCyl, rod(tip1, nock, 0.0016f), 0.95f, 0.93f, 0.88f, fog = 0f)
        draw(unitCyl, rod(nock, tip2, 0.0016f), 0.95f, 0.93f, 0.88f, fog = 0f)
        // Arrow on the string while ready or drawing.
        if (s.phase == Phase.READY || drawn) {
            // From the nock, pointing down-range.
            val bowX = nock.x; val bowY = nock.y; val bowZ = nock.z
            // Aims from the nock at a point on the view axis 20 units ahead.
            val dx = -bowX; val dy = -bowY; val dz = 20f - bowZ
            val dl = kotlin.math.sqrt((dx * dx + dy * dy + dz * dz).toDouble()).toFloat()
            val dxn = dx / dl; val dyn = dy / dl; val dzn = dz / dl
            // The tip goes 0.83 ahead of the nock, and drawArrow puts its own nock 0.82 behind the
            // tip, so the arrow's nock lands on the string.
            val shaftLen = 0.83f
            drawArrow(V3(bowX + dxn * shaftLen, bowY + dyn * shaftLen, bowZ + dzn * shaftLen),
                V3(dxn, dyn, dzn), false)
        }

        // Skin colour shared by both hands and bare forearms.
        val grip = floatArrayOf(0.86f, 0.64f, 0.5f)
        // --- Bow hand ---
        run {
            // Direction vectors for the bow hand's pose.
            val bowing = V3(0.26f, 0f, 0.97f)
            val back = V3(-0.97f, 0.03f, 0.26f)
            // The wrist point is a small offset from the bow grip, so the hand follows the bow's
            // sway.
            val wrist = V3(gripCam.x - 0.036f, gripCam.y + 0.002f, gripCam.z - 0.008f)
            // The anchor is 0.086 behind the wrist point along the hand's forward vector; it is
            // passed first to the pose and serves as the arm's wrist end.
            val anchor = V3(wrist.x - bowing.x * 0.086f, wrist.y - bowing.y * 0.086f, wrist.z - bowing.z * 0.086f)
            // Per-finger curl rows and the remaining numbers are passed to HandRig unchanged.
            val hand = HandRig.build(HandRig.Pose(
                anchor, bowing, back, V3(0f, 1f, 0f),
                // Finger curl angles.
                arrayOf(floatArrayOf(18f, 62f, 48f), floatArrayOf(20f, 65f, 50f),
                    floatArrayOf(24f, 68f, 52f), floatArrayOf(30f, 70f, 55f)),
                floatArrayOf(1.0f, 0.0f, -1.0f, -3f), 30f, 8f, 12f))
            // The elbow is placed below, left of and nearer the eye than the anchor.
            val elbow = V3(anchor.x - 0.2f, anchor.y - 0.30f, anchor.z - 0.44f)
            drawArm(anchor, elbow, true, grip)
            drawHand(hand, grip)
        }
        // --- Draw hand (at the nock) ---
        run {
            // The draw hand's pose vectors face the palm toward the bow.
            val to = V3(-0.55f, 0.02f, 0.83f)   // palm faces the bow
            val sweep = V3(0.83f, 0.05f, 0.55f)
            // The wrist is placed just off the nock, so the hand moves with the draw and the sway.
            val wrist = V3(nock.x + 0.036f, nock.y - 0.009f, nock.z - 0.02f)
            // As with the bow hand, the anchor is 0.086 back along the forward vector.
            val anchor = V3(wrist.x - to.x * 0.086f, wrist.y - to.y * 0.086f, wrist.z - to.z * 0.086f)
            // Built the same way as the bow hand; the fourth finger row is curled much tighter.
            val hand = HandRig.build(HandRig.Pose(
                anchor, to, sweep, V3(0f, 1f, 0f),
                // Finger curl angles.
                arrayOf(floatArrayOf(14f, 58f, 38f), floatArrayOf(18f, 62f, 40f),
                    floatArrayOf(22f, 64f, 42f), floatArrayOf(62f, 84f, 58f)),
                floatArrayOf(3f, 0f, -3f, -6f), 18f, 28f, 22f))
            // This elbow goes right and down, and the arm is drawn without a bracer.
            val elbow = V3(anchor.x + 0.20f, anchor.y - 0.20f, anchor.z - 0.32f)
            drawArm(anchor, elbow, false, grip)
            drawHand(hand, grip)
        }
    }
}

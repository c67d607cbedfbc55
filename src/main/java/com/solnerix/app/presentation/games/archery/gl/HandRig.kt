/*
 * Turns a Pose into renderable hand geometry: capsule bones, sphere joints, and ellipsoid blobs
 * for the two palm pads and the nails. build normalizes the forward axis and wraps the pose in a
 * HandFrame, which also makes u perpendicular and unit and normalizes s. It then walks the four
 * fingers, adds the palm pads, and walks the thumb, appending to four lists that become the Hand.
 * The vector operators are member extensions, so they work only inside HandRig or within
 * with(HandRig).
 */
package com.solnerix.app.presentation.games.archery.gl

import com.solnerix.app.presentation.games.archery.V3
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

/**
 * Hand rig for a bow-and-arrow grip.
 *
 *  - Length-preserving forward kinematics: every segment has a fixed length and is
 *    rotated by the accumulated curl angle, so bones never stretch in any pose.
 *
 * Frame: +F toward the tips, +S toward the thumb, +U toward the back of the hand.
 * Finger k: 0=index 1=middle 2=ring 3=pinky.
 */
object HandRig {

    /**
     * curls needs four rows of at least three angles each; spread and the thumb angles are also in
     * degrees.
     */
    class Pose(
        val wrist: V3, val f: V3, val u: V3, val s: V3,
        /** curls[finger][joint] in degrees; finger 0..3 index..pinky */
        val curls: Array<FloatArray>,
        val spread: FloatArray = floatArrayOf(4f, 0f, -4f, -9f),
        val thumbOpen: Float = 40f, val thumbBend1: Float = 15f, val thumbBend2: Float = 15f,
    )

    /**
     * A segment from a to b drawn with radius r.
     */
    data class Bone(val a: V3, val b: V3, val r: Float)
    data class Joint(val p: V3, val r: Float)
    /**
     * An ellipsoid at c with axes ax, ay, az and sizes sx, sy, sz along them.
     */
    data class Blob(
        val c: V3, val ax: V3, val ay: V3, val az: V3,
        val sx: Float, val sy: Float, val sz: Float,
    )
    data class Hand(
        val bones: List<Bone>, val joints: List<Joint>,
        val pads: List<Blob>, val nails: List<Blob>,
    )

    // ----- tuning -----
    private val knuckleAlong = floatArrayOf(0.082f, 0.086f, 0.081f, 0.072f)
    /**
     * Index and middle sit toward the thumb (+S), ring and pinky away from it, so the knuckles fan
     * across the palm.
     */
    private val knuckleSide = floatArrayOf(0.026f, 0.009f, -0.008f, -0.024f)
    /**
     * Segment lengths per finger, from proximal to distal.
     */
    private val bones = arrayOf(
        floatArrayOf(0.040f, 0.024f, 0.020f), // index
        floatArrayOf(0.045f, 0.028f, 0.021f), // middle
        floatArrayOf(0.042f, 0.026f, 0.020f), // ring
        floatArrayOf(0.033f, 0.019f, 0.018f), // pinky
    )
    private val radii = floatArrayOf(0.0094f, 0.0098f, 0.0092f, 0.0082f)

    // ----- vector helpers -----
    operator fun V3.plus(o: V3) = V3(x + o.x, y + o.y, z + o.z)
    operator fun V3.minus(o: V3) = V3(x - o.x, y - o.y, z - o.z)
    operator fun V3.times(k: Float) = V3(x * k, y * k, z * k)
    fun V3.norm(): V3 {
        /**
         * The floor avoids dividing by zero: a zero vector comes back as zero, not NaN.
         */
        val n = sqrt(x * x + y * y + z * z).coerceAtLeast(1e-6f)
        return V3(x / n, y / n, z / n)
    }

    /** Gram-Schmidt: make [u] (a nominal up hint) exactly perpendicular to [f] and unit. */
    internal fun orthonormal(u: V3, f: V3) = (u - f * dot(u, f)).norm()

    fun dot(a: V3, b: V3) = a.x * b.x + a.y * b.y + a.z * b.z
    fun cross(a: V3, b: V3) = V3(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x)

    fun build(pose: Pose): Hand {
        val f = pose.f.norm()
        val F = HandFrame(pose, f)
        val bs = ArrayList<Bone>()
        val jt = ArrayList<Joint>()
        val pads = ArrayList<Blob>()
        val nails = ArrayList<Blob>()

        // ---- four fingers ----
        for (k in 0 until 4) {
            val rMean = radii[k]
            val base = F.wrist + F.f * knuckleAlong[k] + F.s * knuckleSide[k] + F.u * 0.004f
            // The metacarpal starts near the wrist at 55% of the knuckle's side offset, so the
            // palm bones fan outward.
            val fprox = F.wrist + F.s * (knuckleSide[k] * 0.55f) + F.f * 0.012f
            bs.add(Bone(fprox, base, rMean * 1.28f))
            jt.add(Joint(base + F.u * 0.002f, rMean * 1.12f))

            var prev = base
            // Spread tilts forward toward S; at 4° that adds tan(4°)≈0.07 of S before
            // renormalizing.
            val dl = (F.f + F.s * tan(Math.toRadians(F.spread[k].toDouble()).toFloat())).norm()
            var ang = 0f
            for (j in 0 until 3) {
                // The angle accumulates, so curls 30, 40, 20 give absolute angles 30°, 70° and
                // 90°.
                ang += Math.toRadians(F.curls[k][j].toDouble()).toFloat()
                // Rotates the spread direction toward the palm (-U); at 90° the segment points
                // straight into the palm.
                val t = (dl * cos(ang) - F.u * sin(ang)).norm()
                val nxt = prev + t * bones[k][j]
                // Radius tapers by 10% per segment, reaching 0.8·rMean on the tip.
                val rr = rMean * (1f - j * 0.10f)
                bs.add(Bone(prev, nxt, rr))
                jt.add(Joint(nxt, rr * if (j == 2) 1f else 0.98f))
                if (j == 2) {
                    // fingernail on the last segment
                    val nrm = ((F.u * cos(ang)) + (dl * sin(ang))).norm()
                    // The nail sits 62% along the tip segment, lifted along nrm, which stays
                    // perpendicular to t on the back-of-hand side.
                    val lc = prev + t * (bones[k][j] * 0.62f) + nrm * (rr * 0.72f)
                    nails.add(
                        Blob(lc, F.s, nrm, t, rr * 0.72f, rr * 0.18f, bones[k][j] * 0.34f)
                    )
                }
                prev = nxt
            }
        }

        // ---- palm (2 pads) ----
        pads.add(Blob((F.wrist + F.f * 0.048f) - (F.u * 0.002f), F.s, F.u, F.f, 0.043f, 0.016f, 0.050f))
        pads.add(Blob((F.wrist + (F.f * 0.030f) + (F.s * 0.022f)) - (F.u * 0.010f), F.s, F.u, F.f, 0.020f, 0.014f, 0.032f))

        // ---- thumb ----
        val cmc = F.wrist
        jt.add(Joint(cmc + F.f * 0.004f, 0.027f))
        val thumbAng = Math.toRadians(F.thumbOpen.toDouble()).toFloat()
        val tbase = (cmc + F.f * 0.020f) + F.s * 0.024f - F.u * 0.01f
        // The thumb opens from F toward S by thumbOpen, with a fixed lean toward the palm before
        // normalizing.
        val td = ((F.f * cos(thumbAng)) + (F.s * sin(thumbAng)) - F.u * 0.35f).norm()
        val tbend = (F.s * -0.55f - F.u * 0.85f).norm()
        val tlen = floatArrayOf(0.044f, 0.032f, 0.027f)
        var tpos = tbase
        var ta = 0f
        for (j in 0 until 3) {
            // The first segment is unbent; the bends add up, so the tip uses thumbBend1 +
            // thumbBend2.
            if (j == 1) ta += Math.toRadians(F.thumbBend1.toDouble()).toFloat()
            if (j == 2) ta += Math.toRadians(F.thumbBend2.toDouble()).toFloat()
            val dir = (td * cos(ta) + tbend * sin(ta)).norm()
            val nxt = tpos + dir * tlen[j]
            // Radii are 0.0145, 0.0102 and 0.0096 for segments 0, 1 and 2.
            val rr = if (j == 0) 0.0145f else 0.0108f - j * 0.0006f
            bs.add(Bone(tpos, nxt, rr))
            jt.add(Joint(nxt, rr))
            if (j == 2) {
                var nrm = cross(dir, tbend).norm()
                // The cross product's sign depends on the pose, so it is flipped to keep the nail
                // facing the back of the hand.
                if (dot(nrm, F.u) < 0f) nrm = nrm * -1f
                nails.add(
                    Blob(tpos + dir * (tlen[j] * 0.60f) + nrm * (rr * 0.70f),
                        cross(nrm, dir).norm(), nrm, dir, rr * 0.75f, rr * 0.18f, tlen[j] * 0.33f)
                )
            }
            tpos = nxt
        }

        return Hand(bs, jt, pads, nails)
    }

}

package com.solnerix.app.presentation.games.archery

import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan

/** Simple pinhole projection (world space -> screen). */
class Camera(val w: Float, val h: Float, val f: Float, yaw: Float, pitch: Float) {
    private val cy = cos(yaw); private val sy = sin(yaw)
    private val cp = cos(pitch); private val sp = sin(pitch)
    val cx = w / 2f
    val cyScreen = h * 0.47f

    /** Returns (screenX, screenY, depth), or null when the point is behind or too close to the camera. */
    fun project(x: Float, y: Float, z: Float): Triple<Float, Float, Float>? {
        // The eye sits 1.6 units above y = 0, so pitch rotates points about that height.
        val eyeH = 1.6f
        val px = x * cy - z * sy
        val pzY = x * sy + z * cy
        val py0 = y - eyeH
        val py = py0 * cp - pzY * sp
        val depth = py0 * sp + pzY * cp
        // Depth under 0.15 is dropped so f / depth cannot explode; with zero yaw and pitch, (0,
        // 1.6, 10) maps to (cx, cyScreen).
        if (depth < 0.15f) return null
        val sx = cx + f * px / depth
        val sy2 = cyScreen - f * py / depth
        return Triple(sx, sy2, depth)
    }

    fun horizonY(pitch: Float) = cyScreen + f * tan(pitch)
}

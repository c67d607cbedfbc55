package com.solnerix.app.presentation.games.archery.gl

import com.solnerix.app.presentation.games.archery.V3

/**
 * Working frame of a [HandRig.Pose]: [f] is the normalized forward axis, [u] is made
 * perpendicular to it and unit, and [s] is normalized.
 */
internal class HandFrame(pose: HandRig.Pose, val f: V3) {
    val wrist = pose.wrist
    /**
     * Correct only because f arrives already unit.
     */
    val u = HandRig.orthonormal(pose.u, f)
    /**
     * Only normalized, not made perpendicular to f or u.
     */
    val s = with(HandRig) { pose.s.norm() }
    val curls = pose.curls
    val spread = pose.spread
    val thumbOpen = pose.thumbOpen
    val thumbBend1 = pose.thumbBend1
    val thumbBend2 = pose.thumbBend2
}

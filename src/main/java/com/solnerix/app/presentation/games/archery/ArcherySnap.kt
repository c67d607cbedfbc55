/*
 * Immutable per-frame archery state that groups aim and sway, target placement, wind, stuck
 * arrows, the arrow in flight, phase, power and timers into one value.
 */
package com.solnerix.app.presentation.games.archery

data class ArcherySnap(
    val yaw: Float, val pitch: Float, val focalScale: Float, val distance: Float,
    val target: TargetKind, val faceRadius: Float, val targetX: Float, val targetY: Float,
    val wind: Float, val stuck: List<StuckArrow>,
    val flightPos: V3?, val flightVel: V3, val phase: Phase,
    val power: Float, val time: Float, val sinceScored: Float, val lastHit: V3?,
    val arrowCam: Boolean, val predicted: V3?, val flightIsBot: Boolean,
    val swayYaw: Float, val swayPitch: Float,
)

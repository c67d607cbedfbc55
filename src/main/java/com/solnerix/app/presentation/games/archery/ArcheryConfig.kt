package com.solnerix.app.presentation.games.archery

/**
 * Fully-derived configuration the engine runs on.
 */
data class ArcheryConfig(
    val mode: ArcheryMode,
    val level: Int = 0,
    val distance: Float = 20f,     // metres
    val wind: Float = 0f,          // horizontal wind drift, sign gives direction
    val gusty: Boolean = false,
    val sway: Float = 0.002f,      // bow steadiness (lower = steadier)
    val arrows: Int = 5,           // arrows loaded
    val timeLimitSec: Int = 0,
    val target: TargetKind = TargetKind.FACE,
    val faceRadius: Float = 0.61f, // target face size
    val moveAmp: Float = 0f,       // target horizontal oscillation
    val moveSpeed: Float = 0f,     // oscillation speed
    val aimAssist: Boolean = false,
    val aiSpread: Float = 0.2f,
    val rounds: Int = 5,
    val botName: String = "Computer",
) {
    /** Upper bound of score for this config (10 per arrow). */
    val maxScore: Int get() = arrows * 10
}

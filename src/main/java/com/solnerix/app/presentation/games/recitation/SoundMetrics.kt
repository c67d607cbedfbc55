package com.solnerix.app.presentation.games.recitation

/**
 * Sound measurements of a recitation: five pillar scores plus a composite voice score.
 */
data class SoundMetrics(
    val seconds: Float,
    val steadiness: Int,
    val melody: Int,
    val clarity: Int,
    val flow: Int,
    val control: Int,
    val voicedRatio: Float,
    val longPauses: Int,
    val clipped: Boolean,
    val tooQuiet: Boolean,
) {
    /** Weighted average of the five pillars. */
    val voice: Int get() = (steadiness * 0.30f + melody * 0.20f + clarity * 0.20f + flow * 0.15f + control * 0.15f).toInt()
}

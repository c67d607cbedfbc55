/*
 * Holds one finished round's tallies and derives a 0–1000 rating from accuracy, speed, completion
 * ratio and combo.
 */
package com.solnerix.app.presentation.games.arabicworld

import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost
import kotlin.ranges.coerceIn

data class GameResult(
    val correct: Int,
    val total: Int,
    val wrong: Int,
    val avgMs: Long,
    val bestCombo: Int,
    val score: Int,
    /** 0-100 accuracy override; -1 when not applicable. */
    val tracePercent: Int = -1,
) {
    /** 1000-point weighted rating. */
    val rating: Int get() {
        val n = (correct + wrong).coerceAtLeast(1)
        val acc = if (tracePercent >= 0) tracePercent / 100f else correct.toFloat() / n
        // Speed is full at 800 ms average or less, zero at 5000 ms, and 0.5 when no time was
        // recorded; e.g. 2900 ms gives 0.5, worth 150 points.
        val speed = if (avgMs <= 0) 0.5f else (1f - ((avgMs - 800f) / 4200f)).coerceIn(0f, 1f)
        val strk = if (total == 0) 0f else correct.toFloat() / total
        val combo = if (total == 0) 0f else (bestCombo.toFloat() / total).coerceAtMost(1f)
        return (acc * 400 + speed * 300 + strk.coerceAtMost(1f) * 200 + combo * 100).toInt()
    }
}

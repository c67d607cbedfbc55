/*
 * Tracks one micro-game's score, streak and answer speed: call next() when a question appears,
 * hit() or miss() for each answer, then result() at the end.
 */
package com.solnerix.app.presentation.games.arabicworld

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableIntStateOf

/** Shared scoring/combo/time logic for the core micro-games. */
class ScoreKeeper {
    var score by mutableIntStateOf(0)
        private set
    var combo by mutableIntStateOf(0)
        private set
    var best = 0
        private set
    var correct = 0
        private set
    var wrong = 0
        private set
    private var msSum = 0L
    private var msN = 0
    var askedAt = System.currentTimeMillis()

    /**
     * Five or more consecutive hits double the points, so the fifth hit in a row earns 200 with
     * the default base.
     */
    val multiplier: Int get() = if (combo >= 5) 2 else 1

    fun hit(base: Int = 100) {
        combo += 1
        best = maxOf(best, combo)
        correct += 1
        // Timing counts from askedAt, so without next() it measures from the previous question or
        // from construction.
        msSum += System.currentTimeMillis() - askedAt
        msN += 1
        score += base * multiplier
    }

    fun miss(penalty: Int = 10) {
        // A miss resets the streak, but best keeps the longest one.
        combo = 0
        wrong += 1
        // Score never goes negative: 5 minus the default penalty of 10 gives 0.
        score = (score - penalty).coerceAtLeast(0)
    }

    fun next() {
        askedAt = System.currentTimeMillis()
    }

    /**
     * avgMs averages hits only and is 0 when there were none.
     */
    fun result(total: Int, trace: Int = -1): GameResult = GameResult(
        correct = correct,
        total = total,
        wrong = wrong,
        avgMs = if (msN == 0) 0L else msSum / msN,
        bestCombo = best,
        score = score,
        tracePercent = trace,
    )
}

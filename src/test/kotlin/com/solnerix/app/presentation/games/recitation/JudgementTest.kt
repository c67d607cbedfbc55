/*
 * Checks how Judgement turns an AI verdict and sound metrics into one score, including the cases
 * where no verdict is given, the verdict did not match, playback was flagged, or the voice was too
 * quiet.
 */
package com.solnerix.app.presentation.games.recitation

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class JudgementTest {
    /**
     * A single sound profile is shared by every case; only the copy at the end sets tooQuiet.
     */
    private val sound = SoundMetrics(30f, 80, 80, 80, 80, 80, 0.8f, 0, false, false)
    /**
     * Each of the verdict's five numeric marks is 90, and only the matched and playback flags
     * vary.
     */
    private fun verdict(matched: Boolean = true, playback: Boolean = false) =
        AiVerdict(matched, playback, 90, 90, 90, 90, 90, emptyList(), emptyList(), "")

    @Test
    fun theScoreWeighsTheJudgeAndCapsCheating() {
        // With no verdict, the score rests on the sound metrics alone: 48.
        assertEquals(48, Judgement(null, sound).score)
        assertEquals(88, Judgement(verdict(), sound).score)
        // A verdict that did not match pulls the score down to 15.
        assertEquals(15, Judgement(verdict(matched = false), sound).score)
        // Flagged playback holds the score at 50.
        assertEquals(50, Judgement(verdict(playback = true), sound).score)
        // A too-quiet take drops the same good verdict from 88 to 20.
        assertEquals(20, Judgement(verdict(), sound.copy(tooQuiet = true)).score)
    }
}

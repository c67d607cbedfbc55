/*
 * ArcheryEngine is driven headless in fixed 0.05 s ticks. run stops as soon as the engine reports
 * finished, and shoot draws for 1 s, releases, and runs 6 s for the landing and next turn. The
 * tests cover an end by arrows, an end by the clock, and the star cut-offs.
 */
package com.solnerix.app.presentation.games.archery

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ArcheryEngineTest {
    /**
     * About 20 ticks per simulated second. The float sum may take one tick more or less.
     */
    private fun ArcheryEngine.run(seconds: Float) { var t = 0f; while (t < seconds && !finished) { tick(0.05f); t += 0.05f } }

    /** Full draw, release, and wait for the arrow to land and the next turn. */
    private fun ArcheryEngine.shoot() { startDraw(); run(1f); release(); run(6f) }

    @Test
    fun aClassicLevelEndsWhenItsArrowsAreShot() {
        val e = ArcheryEngine(ArcheryLevels.config(1))
        // A weak pull is cancelled and costs no arrow.
        e.startDraw(); e.run(0.05f); e.release()
        assertEquals(Phase.READY, e.phase)
        // The cancelled pull left the arrow count untouched.
        assertEquals(e.cfg.arrows, e.arrowsLeft)
        repeat(e.cfg.arrows) { e.shoot() }
        assertEquals(Phase.FINISHED, e.phase)
        assertEquals(e.cfg.arrows, e.shots)
        assertTrue(e.score in 0..e.cfg.maxScore)
    }

    @Test
    fun theTimeChallengeEndsOnTheClockNotOnArrows() {
        val e = ArcheryEngine(ArcheryConfig(ArcheryMode.TIME, distance = 25f, timeLimitSec = 5))
        // Each shoot spans about 7 s, so the 5 s limit runs out during these calls. The first
        // arrow is released at about 1 s, inside the limit.
        repeat(3) { e.shoot() }
        e.run(10f)
        assertEquals(Phase.FINISHED, e.phase)
        assertEquals(0f, e.timeLeft)
        assertTrue(e.shots >= 1)
    }

    @Test
    fun starsFollowTheScoreShare() {
        // Out of 50: 44 (88%) gives 3 stars, 36 (72%) gives 2, and 28 (56%) gives 1. 27 (54%)
        // gives none, and a maximum of 0 gives 0 stars.
        assertEquals(3, ArcheryLevels.stars(44, 50))
        assertEquals(2, ArcheryLevels.stars(36, 50))
        assertEquals(1, ArcheryLevels.stars(28, 50))
        assertEquals(0, ArcheryLevels.stars(27, 50))
        assertEquals(0, ArcheryLevels.stars(0, 0))
    }
}

/*
 * Offline tests of BattleEngine that step time with tick and drive it with picks and piece taps.
 * The engine plays a two-round plan, a rapid round of two questions and a puzzle, against a
 * BotBrain or against an opponent set directly, and is checked for scores and the final outcome.
 * In outcome, 1 is a win and -1 a loss.
 */
package com.solnerix.app.presentation.games.quranquest.battle

import com.solnerix.app.presentation.games.quranquest.Difficulty
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BattleEngineTest {
    /**
     * The right answers are index 0, "2", and index 1, "4".
     */
    private val rapid = BRound(0, RoundType.RAPID, false, Difficulty.EASY,
        listOf(BItem("1+1?", listOf("2", "3"), 0), BItem("2+2?", listOf("5", "4"), 1)), 10)
    /**
     * The puzzle's right order is a, b, c.
     */
    private val puzzle = BRound(1, RoundType.PUZZLE, false, Difficulty.EASY,
        listOf(BItem("Arrange", order = listOf("a", "b", "c"))), 20)
    private val me = BPlayer("me", "Me")
    private val bot = BPlayer("ai_0", "Bot")

    /**
     * This ticks the engine in 0.05-second steps until it reaches the phase, giving up after max
     * seconds of engine time, 60 by default, so a stuck phase cannot hang the test.
     */
    private fun BattleEngine.runUntil(phase: BPhase, max: Float = 60f) { var t = 0f; while (this.phase != phase && t < max) { tick(0.05f); t += 0.05f } }

    @Test
    fun quickRightAnswersBeatASlowerBot() {
        val plan = listOf(rapid, puzzle)
        val e = BattleEngine(plan, me, bot, BotBrain(plan, 1f, 7L), {}, {})
        // Each of the two rapid questions is answered right as soon as play opens, and then the
        // feedback phase is awaited.
        repeat(2) { e.runUntil(BPhase.PLAY); e.pick(e.item.answer); e.runUntil(BPhase.FEEDBACK) }
        e.runUntil(BPhase.PLAY)
        // "c" is not the first piece, so tapping it is a mistake.
        listOf("c", "a").forEach(e::tapPiece)
        assertEquals(1, e.wrongCount)
        // The remaining pool pieces are tapped in their right order, finishing the puzzle.
        e.pool.sortedBy { e.item.order!!.indexOf(it) }.forEach(e::tapPiece)
        e.runUntil(BPhase.FINISHED)
        // 100 for each of the two rapid answers, plus 150 for the puzzle, minus 10 for the wrong
        // tap, gives 340.
        assertEquals(2 * 100 + 150 - 10, e.myScore())
        assertTrue(e.theirScore() < e.myScore())
        assertEquals(1, e.outcome())
    }

    @Test
    fun silenceLosesAndALeavingOpponentForfeits() {
        val plan = listOf(rapid)
        val e = BattleEngine(plan, me, bot, BotBrain(plan, 1f, 7L), {}, {})
        // No answer is ever given; the engine runs through the plan on its own clock.
        e.runUntil(BPhase.FINISHED)
        assertEquals(0, e.myScore())
        assertEquals(-1, e.outcome())

        // With no bot brain, the opponent is fed in only through setOpponent, as it would be
        // online.
        val online = BattleEngine(plan, me, bot, null, {}, {})
        // With left = true, the engine finishes at once and gives the win to the player who
        // stayed.
        online.setOpponent(emptyList(), -1, left = true)
        assertEquals(BPhase.FINISHED, online.phase)
        assertEquals(1, online.outcome())
    }
}

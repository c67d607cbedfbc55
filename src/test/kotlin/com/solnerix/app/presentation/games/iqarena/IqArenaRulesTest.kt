/*
 * Robolectric tests of the IQ Arena rules, driven through IqViewModel and IqStore with no screen.
 * A finished game moves a category score, XP and play count. The daily mission pays only once it
 * is complete, and only once. The weekly gauntlet pays once and keeps the higher score. The
 * knowledge show ends on a third strike or after five questions and banks its score. The view
 * model writes through the same store the assertions read, so every check sees what the call
 * before it saved.
 */
package com.solnerix.app.presentation.games.iqarena

import android.content.Context
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import com.solnerix.app.data.learn.LearnProgressStore
import com.solnerix.app.presentation.games.arabicworld.GameResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class IqArenaRulesTest {
    /**
     * JUnit builds a new instance of the class for each test method, so each test gets its own
     * store and view model objects over the application context.
     */
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val learn = LearnProgressStore(context)
    private val store = IqStore(context, learn)
    private val vm = IqViewModel(store)

    /**
     * perfect(n) gives GameResult(n, n, 0, 0L, n, n * 100); for example, perfect(8) is
     * GameResult(8, 8, 0, 0L, 8, 800).
     */
    private fun perfect(n: Int) = GameResult(n, n, 0, 0L, n, n * 100)

    @Test
    fun aFinishedGameMovesTheScoreTowardItsRatingAndPaysXp() {
        vm.finish(Cat.LOGIC, perfect(8))            // rating 850 -> score 85, 20 + 42 XP
        assertEquals(85, store.score(Cat.LOGIC))
        // The 62 is read from the store, not the view model, so the XP the view model pays has to
        // be persisted there.
        assertEquals(62, store.xp)
        vm.finish(Cat.LOGIC, GameResult(0, 8, 8, 0L, 0, 0))   // rating 150 -> 85 + (15 - 85) * .35
        // 15 - 85 = -70 and -70 * .35 = -24.5, which gives 60.5; the assertion expects the score
        // to land on 60.
        assertEquals(60, store.score(Cat.LOGIC))
        // The zero-correct game counts as a play just as the perfect one does.
        assertEquals(2, store.plays(Cat.LOGIC))
    }

    @Test
    fun theDailyMissionPaysOnceAndOnlyWhenDone() {
        // With no mission task done yet, a claim returns false.
        assertFalse(store.claimMission())
        // Each pass records one perfect(1) result in the category of the first mission task still
        // short of its goal. Once every task is done, firstOrNull yields null and the pass does
        // nothing. Forty passes are assumed to cover the mission's goals, and the next assertion
        // checks that they did.
        repeat(40) { store.mission().firstOrNull { it.done < it.goal }?.let { store.record(it.cat, perfect(1)) } }
        assertTrue(store.missionDone)
        val xp = store.xp
        // The claim succeeds once and adds exactly 500 XP to the balance read just before it.
        assertTrue(store.claimMission())
        assertEquals(xp + 500, store.xp)
        // A second claim on the same completed mission returns false.
        assertFalse(store.claimMission())
    }

    @Test
    fun theGauntletRewardsTheFirstFinishOfTheWeekAndKeepsTheBest() {
        store.saveGauntlet(300)
        store.saveGauntlet(450)
        // Two finishes in one week leave the balance at 800 XP, which shows that the second finish
        // paid nothing more.
        assertEquals(800, store.xp)
        assertTrue(store.gauntletDone)
        // The best is the higher of the two saved scores.
        assertEquals(450, store.best("gauntlet"))
    }

    /** Answers one show question per pick through the show's answer and next buttons; true once the show is over. */
    private fun show(vararg picks: Int): Boolean {
        // The right option is index 1, which is the text "2", so a pick of 1 answers right and a
        // pick of 0 is a strike.
        val q = KQ(Cat.MATH, "1 + 1", listOf("1", "2"), 1, "2", "")
        // These holders stand for the show's screen state, and both actions share them, so a
        // strike or score set by the answer action is seen by the next action.
        val step = mutableIntStateOf(0); val strikes = mutableIntStateOf(0); val score = mutableIntStateOf(0)
        val correct = mutableIntStateOf(0); val over = mutableStateOf(false)
        val picked = mutableStateOf<Int?>(null); val host = mutableStateOf("")
        picks.forEach {
            // The action is built and then invoked at once with (); it records the pick against q.
            KnowledgeShowAnswerAction(it, q, correct, picked, score, step, host, strikes)()
            // The next action is where the question counter moves on and where over is set once
            // the show ends.
            KnowledgeShowNextAction(step, mutableStateOf(q), picked, vm, correct, strikes, over, score, host)()
        }
        return over.value
    }

    @Test
    fun theShowEndsOnTheThirdStrikeOrAfterFiveQuestionsAndBanksTheScore() {
        // One right answer and two strikes: the show is still running.
        assertFalse(show(1, 0, 0))
        // The fourth pick is the third strike, so the show ends and banks the single right
        // answer's 100.
        assertTrue(show(1, 0, 0, 0))
        assertEquals(100, store.best("show"))
        assertTrue(show(1, 1, 1, 1, 1))               // question n is worth n * 100
        // 100 + 200 + 300 + 400 + 500 = 1500, which replaces the earlier best of 100.
        assertEquals(1500, store.best("show"))
    }
}

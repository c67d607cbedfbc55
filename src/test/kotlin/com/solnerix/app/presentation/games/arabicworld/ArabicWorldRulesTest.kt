/*
 * Each test gets a fresh AwStore over a LearnProgressStore, plus an AwViewModel wrapping that
 * store. Progress recorded through either one shows on the screens rendered from the view model.
 * Some rules are checked by calling the store, the view model or ScoreKeeper directly. Others are
 * checked by composing a screen, tapping nodes found by text or click action, and advancing the
 * compose test clock past delays. The letter-station helper builds each step's callback from the
 * same step and done states and calls it at once. Because those states carry over, the callbacks
 * must be called in station order.
 */
package com.solnerix.app.presentation.games.arabicworld

import android.content.Context
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.solnerix.app.data.learn.ArabicLetter
import com.solnerix.app.data.learn.LearnProgressStore
import com.solnerix.app.withComposeHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ArabicWorldRulesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val learn = LearnProgressStore(context)
    private val store = AwStore(context, learn)
    private val vm = AwViewModel(store)

    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = withComposeHost(compose)

    /** Walks a letter station through each step's own callback, handing in what its mini-game would report. */
    private fun station(l: ArabicLetter): Boolean {
        val step = mutableIntStateOf(0); val done = mutableStateOf(false)
        // By the field order used in the Arena Cup test: 4 correct of 4, none wrong, 0 ms average,
        // best combo 4, score 400, and a 95% trace.
        val r = GameResult(4, 4, 0, 0L, 4, 400, tracePercent = 95)
        // Each callback is built and invoked at once. They all share step and done, so the station
        // advances in this order.
        AwLetterStationDoneAction(StationSteps, store, l, vm, step, done)()
        AwLetterStationResultNext5(StationSteps, store, l, vm, step, done)(r)
        AwLetterStationResultNext6(StationSteps, store, l, vm, step, done)(r)
        AwLetterTraceResultAction(store, l, StationSteps, vm, step, done)(r)
        AwLetterStationResultNext8(StationSteps, store, l, vm, step, done)(r)
        AwLetterStationResultNext10(StationSteps, store, l, vm, step, done)(r)
        // Nothing up to this step may finish the station; only the last result sets done.
        assertFalse(done.value)
        AwLetterStationResultNext11(StationSteps, store, l, vm, step, done)(r)
        return done.value
    }

    @Test
    fun learningTheFirstStagesLettersClearsItAndOpensTheNext() {
        // Every letter of the first stage must finish its station. The counter below expects this
        // to be 4 of the 28 letters.
        store.stages[0].forEach { assertTrue(station(it)) }
        compose.setContent { AlphabetAcademyScreen(onBack = {}, vm = vm) }
        compose.onNodeWithText("4 of 28 letters learned").assertExists()
        compose.onNodeWithText("Stage 1 ✅").assertExists()
        // The text must match exactly: the opened stage shows its number with neither the tick nor
        // the lock.
        compose.onNodeWithText("Stage 2 ").assertExists()
        compose.onNodeWithText("Stage 3 🔒").performScrollTo().assertExists()
    }

    @Test
    fun fiftyFiftyTakesAwayTwoWrongAnswers() {
        val m = MillionaireViewModel(store)
        compose.setContent { ArabicMillionaireScreen(onBack = {}, vm = m) }
        compose.onNodeWithText("START").performScrollTo().performClick()
        compose.onNodeWithText("50 / 50").performScrollTo().performClick()
        // The question is read after the lifeline was used, so its options and answer are the ones
        // on screen.
        val q = m.q
        // An option's cell shows its letter and, until removed, its text.
        val gone = q.options.indices.filter { compose.onAllNodes(hasText("${"ABCD"[it]}:") and hasText(q.options[it])).fetchSemanticsNodes().isEmpty() }
        assertEquals(2, gone.size)
        // The correct answer is never among the two removed.
        assertFalse(q.answer in gone)
    }

    @Test
    fun matchingTheLastPairEndsMemoryMatch() {
        var result: GameResult? = null
        // A single letter and pairs = 1 give the smallest board. The result callback stores what
        // the game reports.
        compose.setContent { MemoryMatchGame(MiniCtx(AwQuestions.letters.take(1), null) { _, _, _ -> }, pairs = 1) { result = it } }
        repeat(2) { compose.onAllNodesWithText("🌙").onFirst().performClick() }
        // Advancing the test clock 1500 ms lets the delayed end of the game run. The result then
        // reports one correct match.
        compose.mainClock.advanceTimeBy(1500)
        assertEquals(1, result?.correct)
    }

    @Test
    fun theTeacherNamesTheLettersMissedMost() {
        val (alif, ba) = AwQuestions.letters
        // Two right answers for alif and two wrong for ba leave ba at 0%, the lowest, so the
        // teacher names it.
        repeat(2) { vm.answer(alif, Skill.RECOGNITION, true); vm.answer(ba, Skill.RECOGNITION, false) }
        compose.setContent { AwTeacherScreen(onBack = {}, vm = vm) }
        compose.onNodeWithText("Weak letters: ${ba.char} ${ba.name} (0%)", substring = true).assertExists()
        compose.onNodeWithText("${ba.name} · 0%").assertExists()
    }

    @Test
    fun aDailyMixPlayedThroughItsThreePartsIsCountedAndPaid() {
        val xp = store.xp
        compose.setContent { DailyMixScreen(onBack = {}, vm = vm) }
        // Taps the last clickable node on screen, then advances the clock 1500 ms so any delayed
        // move to the next question happens.
        fun tapLast() { compose.onAllNodes(hasClickAction()).onLast().performScrollTo().performClick(); compose.mainClock.advanceTimeBy(1500) }
        repeat(6) { tapLast() }                                  // any answer to each weak-letter question
        repeat(2) {
            // Finds which builder word is being asked by its English prompt, then taps its letters
            // in order.
            val w = BuilderWords.all.first { compose.onAllNodesWithText("Build the word for \"${it.en}\"").fetchSemanticsNodes().isNotEmpty() }
            w.letters.forEach { compose.onAllNodes(hasText(it) and hasClickAction()).onFirst().performClick() }
            // The button reads "Next word ›" after the first word and "Finish" after the last, so
            // either is accepted.
            compose.onNode(hasText("Next word ›") or hasText("Finish")).performScrollTo().performClick()
        }
        repeat(5) { tapLast() }                                  // any target each shot
        compose.onNodeWithText("Part 3 of 3 · played 1×").assertExists()
        assertTrue(store.xp > xp)
    }

    @Test
    fun masteryRisesFastAtFirstAndTheDailyMissionPaysOnce() {
        val l = AwQuestions.letters[1]
        store.recordAnswer(l, Skill.RECOGNITION, true)
        store.recordAnswer(l, Skill.RECOGNITION, true)
        // Two correct answers already give 75. One wrong answer after that drops it to 37.
        assertEquals(75, store.score(l, Skill.RECOGNITION))
        store.recordAnswer(l, Skill.RECOGNITION, false)
        assertEquals(37, store.score(l, Skill.RECOGNITION))
        store.claimDaily("correct20", 30)
        val coins = store.coins
        // The second claim of the same mission pays nothing: the coins stay where the first claim
        // left them.
        store.claimDaily("correct20", 30)
        assertTrue(store.dailyClaimed("correct20"))
        assertEquals(coins, store.coins)
    }

    @Test
    fun theScoreKeeperDoublesPointsFromTheFifthComboAndNeverGoesNegative() {
        val sk = ScoreKeeper()
        sk.miss(10)
        // A miss at 0 leaves the score at 0, not -10.
        assertEquals(0, sk.score)
        repeat(5) { sk.hit(100) }
        // 600 is 4 hits of 100 plus 200 for the fifth, the first doubled one.
        assertEquals(600, sk.score)
        // With 6 attempts, the 5 hits are correct and the rest, 1, is wrong. The longest run of
        // hits, 5, is the best combo.
        val r = sk.result(6)
        assertEquals(5, r.correct); assertEquals(1, r.wrong); assertEquals(5, r.bestCombo)
    }
}

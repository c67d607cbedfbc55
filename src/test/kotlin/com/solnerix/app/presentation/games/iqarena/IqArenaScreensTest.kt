/*
 * Compose UI tests under Robolectric that play IQ Arena screens through taps and check the results
 * on screen and in IqStore. The screens get the same IqViewModel and store that the assertions
 * read. Timed steps are moved along on the compose test clock: until advances it in 250 ms steps,
 * and tapCell advances it past the cell explorer's entrance before tapping. The compose rule is
 * handed to withComposeHost and applied through the resulting RuleChain.
 */
package com.solnerix.app.presentation.games.iqarena

import android.content.Context
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ApplicationProvider
import com.solnerix.app.data.learn.LearnProgressStore
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.presentation.games.arabicworld.GameResult
import com.solnerix.app.withComposeHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** IQ Arena's labs, recall, bridge, mentor, profile and tournament, played on their screens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class IqArenaScreensTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val learn = LearnProgressStore(context)
    private val store = IqStore(context, learn)
    private val vm = IqViewModel(store)
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = withComposeHost(compose)

    /**
     * fetchSemanticsNodes on an empty match returns an empty list instead of failing, so this
     * helper can be used to poll.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    private fun until(text: String) {
        // Up to 40 steps of 250 ms allow 10 seconds of test-clock time for the text to appear.
        repeat(40) { if (shown(text)) return; compose.mainClock.advanceTimeBy(250) }
        // If the text never appears, assertExists fails with the node finder's own message rather
        // than returning quietly.
        compose.onNodeWithText(text, substring = true).assertExists()
    }
    private fun perfect(n: Int) = GameResult(n, n, 0, 0L, n, n * 100)

    /** Plays a cell task with one tap at (fx, fy) of the cell's square, 10 dp under the prompt; the mistakes it was found with, or null. */
    private fun tapCell(task: CellTask, fx: Float, fy: Float): Int? {
        var found: Int? = null
        // The callback stores the mistake count that CellExplorer reports in found.
        compose.setContent { CellExplorer(task) { found = it } }
        compose.mainClock.advanceTimeBy(1000)    // the zoom-in entrance has ended
        // This is the bottom edge of the prompt in root pixel coordinates; the cell's square
        // starts below it.
        val top = compose.onNodeWithText(task.prompt).fetchSemanticsNode().boundsInRoot.bottom
        // The square is treated as the root's full width on each side, so both fractions scale by
        // width. With fx 0.38 and fy 0.78 on width W, the tap lands at (0.38W, top + 10 dp +
        // 0.78W).
        compose.onRoot().performTouchInput { click(Offset(width * fx, top + 10.dp.toPx() + width * fy)) }
        // This lets the tap's handling run, and with it the callback, before found is read.
        compose.waitForIdle()
        return found
    }

    @Test
    fun aReactionLabRunRecordsItsScoreAndFinishesTheLab() {
        compose.setContent { IqLabScreen("cog", onBack = {}, vm = vm) }
        // The category tile may be below the fold, so it is scrolled into view before the click.
        compose.onNodeWithText(Cat.REACTION.label).performScrollTo().performClick()
        compose.onNodeWithText("Tap to start.", substring = true).performClick()
        // The TAP! cue appears only after time passes, so until advances the clock before each of
        // the five taps.
        repeat(5) { until("TAP!"); compose.onNodeWithText("TAP!").performClick() }
        until("✅ 5 correct · rating")
        // The run was recorded as exactly one play of REACTION.
        assertEquals(1, store.plays(Cat.REACTION))
        compose.onNodeWithText("Finished ✓").assertExists()
    }

    @Test
    fun aRecalledPassageIsScoredAndTicked() {
        // This is the first passage of kind HADITH in the shared passage list.
        val p = Passages.getAll().first { it.kind == PassageKind.HADITH }
        compose.setContent { RecallScreen(onBack = {}, vm = vm) }
        compose.onNodeWithText(p.title).performScrollTo().performClick()
        until("from memory")    // the test clock runs the reading time out
        // The questions are not assumed to come in a fixed order: each round finds whichever
        // prompt is on screen and taps that question's right option.
        repeat(p.questions.size) {
            val q = p.questions.first { shown(it.prompt) }
            compose.onNodeWithText(q.options[q.answer]).performScrollTo().performClick()
            // 1500 ms of test-clock time moves the screen on to the next question.
            compose.mainClock.advanceTimeBy(1500)
        }
        compose.onNodeWithText("You remembered ${p.questions.size} of ${p.questions.size}").assertExists()
        compose.onNodeWithText("Continue").performScrollTo().performClick()
        // The home line must show the same recall score the store holds, and a passage count of 1.
        compose.onNodeWithText("Score ${store.score(Cat.RECALL)} · 1 passages").assertExists()
        assertTrue(store.score(Cat.RECALL) > 0)
    }

    @Test
    fun aRightBridgeAnswerPaysAndTheExhibitCountsAsVisited() {
        val ex = KnowledgeBridge.exhibits.first()
        // The balance is captured before the screen is set up so that the 25-coin payout can be
        // checked exactly.
        val coins = store.coins
        compose.setContent { KnowledgeBridgeScreen(onBack = {}, vm = vm) }
        // Tapping the first exhibit's right option pays and marks that exhibit visited.
        compose.onNodeWithText(ex.question.options[ex.question.answer]).performScrollTo().performClick()
        assertEquals(coins + 25, store.coins)
        compose.onNodeWithText("Exhibit 1 of ${KnowledgeBridge.exhibits.size} · visited 1").assertExists()
    }

    @Test
    fun theMentorNamesTheStrongAndTheWeakCategory() {
        // Logic gets a perfect game and Mathematics a zero-correct one, which sets up a clear
        // strongest and weakest category.
        vm.finish(Cat.LOGIC, perfect(8))
        vm.finish(Cat.MATH, GameResult(0, 8, 8, 0L, 0, 0))
        compose.setContent { IqMentorScreen(onBack = {}, vm = vm) }
        // Both sentences name both played categories, but in opposite order: Logic first in the
        // strong list, Mathematics first in the list to practise.
        compose.onNodeWithText("You're doing best in Logic and Mathematics. Practise Mathematics and Logic next.", substring = true).assertExists()
    }

    @Test
    fun theProfileShowsLevelXpAndCategoryScores() {
        vm.finish(Cat.LOGIC, perfect(8))
        compose.setContent { IqProfileScreen(onBack = {}, vm = vm) }
        // A single perfect(8) Logic game gives the same 62 XP that the rules test checks.
        compose.onNodeWithText("Level 1 · 62 XP", substring = true).assertExists()
        compose.onNodeWithText("Logic 85").assertExists()
    }

    @Test
    fun aWonTournamentRoundAdvancesAndRecordsTheCategory() {
        // The cup view model gets a new holder and a UserSession on which no user has been set.
        val cup = KnowledgeCupViewModel(store, KnowledgeCupHolder(), UserSession(context))
        compose.setContent { KnowledgeTournamentScreen(onBack = {}, vm = cup) }
        compose.onNodeWithText("ENTER THE TOURNAMENT").performScrollTo().performClick()
        // The first of the holder's categories is read only after entering, and it is the one the
        // match's play is expected to count under.
        val cat = cup.holder.cats.first()
        compose.onNodeWithText("PLAY YOUR MATCH").performScrollTo().performClick()
        // The round's game hands its result over as a perfect round would.
        compose.runOnIdle { cup.finish(GameResult(8, 8, 0, 500L, 8, 800)) }
        compose.onNodeWithText("You advance!").assertExists()
        // A won round records one play in that category in IqStore.
        assertEquals(1, store.plays(cat))
    }

    @Test
    fun theSecondMitochondrionAnswersTheEnergyTask() {
        // The tap at (0.38, 0.78) of the square has to find the energy task's organelle with 0
        // mistakes.
        assertEquals(0, tapCell(CellTasks.first { it.organelle == "mito" }, 0.38f, 0.78f))
    }

    @Test
    fun theLeftOfTheMembraneAnswersTheBoundaryTask() {
        // A tap near the left edge and halfway down the square has to find the membrane with 0
        // mistakes.
        assertEquals(0, tapCell(CellTasks.first { it.organelle == "membrane" }, 0.06f, 0.50f))
    }
}

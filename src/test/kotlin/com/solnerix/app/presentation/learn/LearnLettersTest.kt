/*
 * Robolectric tests that drive the Academy letter screens against a real LearnViewModel over a
 * LearnProgressStore, then check the rendered text and the scores the store recorded. Screens that
 * navigate are hosted through showInNavHost, which also sets AppNavigator's controller, so a
 * screen's links land on real routes whose filled-in form shown() returns. Speech results are
 * injected with recognise, which answers the activity the screen started for a result. The global
 * navigator and AiLaunch state is cleared after each test so no test sees another's leftovers.
 */
package com.solnerix.app.presentation.learn

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.compose.ui.geometry.Offset
import androidx.test.core.app.ApplicationProvider
import com.solnerix.app.data.learn.ArabicCurriculum
import com.solnerix.app.data.learn.LearnProgressStore
import com.solnerix.app.data.ai.AiMode
import com.solnerix.app.presentation.ai.AiLaunch
import com.solnerix.app.util.AppNavigator
import com.solnerix.app.withComposeHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Academy's letters: alphabet, letter lesson, tracing, flashcards and the mistakes review. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LearnLettersTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val compose = createAndroidComposeRule<ComponentActivity>()
    /**
     * JUnit builds a new test instance for each method, so every test gets its own view model, and
     * reads its store directly to see what a screen recorded.
     */
    private val vm = LearnViewModel(LearnProgressStore(context))
    /**
     * The lesson and trace screens below open at index 0, so this first curriculum letter is the
     * one they show.
     */
    private val alif = ArabicCurriculum.letters.first()

    /**
     * compose carries no rule annotation of its own and runs only as part of this chain.
     */
    @get:Rule
    val rules: RuleChain = withComposeHost(compose)

    /**
     * showInNavHost and the mistakes and Makhraj screens write to these global objects; resetting
     * them keeps the next test from inheriting a controller, prompt or mode.
     */
    @After
    fun forget() {
        AppNavigator.controller = null
        AiLaunch.prompt = null; AiLaunch.mode = AiMode.GENERAL
    }

    @Test
    fun aLetterLearnedInItsLessonIsMarkedInTheAlphabet() {
        val nav = compose.showInNavHost(
            "learn_alphabet" to { AlphabetScreen(onBack = {}, model = vm) },
            "learn_letter/{i}" to { LetterLessonScreen(it.arguments!!.getString("i")!!.toInt(), onBack = {}, model = vm) },
        )
        // Tapping the letter's name in the alphabet opens learn_letter with index 0.
        compose.onNodeWithText(alif.name).performClick()
        compose.onNodeWithText("Mark learned · Next →").performScrollTo().performClick()
        compose.waitForIdle()
        // Marking the letter learned moves on to the next one, so the {i} argument reads 0 + 1 =
        // 1.
        assertEquals("learn_letter/1", nav().shown())
        // The nav controller is touched on the UI thread; inclusive false keeps learn_alphabet on
        // the stack as the shown screen.
        compose.runOnUiThread { nav().popBackStack("learn_alphabet", false) }
        compose.onNodeWithText("Level 01 · 1/29 learned").assertExists()
        compose.onNodeWithText("✓ learned").assertExists()
    }

    /**
     * Speaking the letter's own example word is expected to score a full 100 on the speaking
     * stream.
     */
    @Test
    fun theLessonScoresWhatTheRecogniserHeard() {
        compose.setContent { LetterLessonScreen(0, onBack = {}, model = vm) }
        // The tap starts the recogniser intent that recognise then answers.
        compose.onNodeWithText("Speak").performScrollTo().performClick()
        compose.recognise(alif.exampleWord)
        compose.onNodeWithText("Speaking · ${alif.name}").assertExists()
        assertEquals(100, vm.store.averageScore("speaking"))
    }

    @Test
    fun aTracedStrokeIsScoredAndNoInkIsNotChecked() {
        compose.setContent { TraceScreen(0, onBack = {}, model = vm) }
        // With no ink on the pad, checking is disabled.
        compose.onNodeWithText("Check").assertIsNotEnabled()
        // A stroke across the middle of the writing pad.
        compose.onRoot().performTouchInput { swipe(Offset(width * 0.2f, height * 0.5f), Offset(width * 0.8f, height * 0.5f)) }
        compose.onNodeWithText("Check").performClick()
        compose.onNodeWithText("Letter covered").assertExists()
        // A single check records exactly one tracing score.
        assertEquals(1, vm.store.scoreCount("tracing"))
    }

    @Test
    fun aTracedLettersScoreShowsUnderWritingOnProgress() {
        val nav = compose.showInNavHost("learn_trace" to { TraceScreen(0, onBack = {}, model = vm) }, "learn_progress" to { LearnProgressScreen(onBack = {}, model = vm) })
        compose.onRoot().performTouchInput { swipe(Offset(width * 0.2f, height * 0.5f), Offset(width * 0.8f, height * 0.5f)) }
        compose.onNodeWithText("Check").performClick()
        // Going straight to progress from the trace screen keeps the same view model, so the score
        // just recorded is what the Writing row reads.
        compose.runOnUiThread { nav().navigate("learn_progress") }
        // This host draws no guide glyph, so the stroke scores 0%; an untried stream shows "—".
        compose.onNodeWithText("Writing").performScrollTo()
        compose.onNodeWithText("0%").assertExists()
    }

    /**
     * Starter cards all start in box 0; grading one Good moves it to box 1, so the sorted boxes
     * read 0, 0, 0, 1 and the due count drops from 4 to 3.
     */
    @Test
    fun starterFlashcardsAreAddedAndAReviewGradesThem() {
        compose.setContent { FlashcardsScreen(onBack = {}, vm = vm) }
        compose.onNodeWithText("Add starter cards").performClick()
        compose.onNodeWithText("4 left today").assertExists()
        compose.onNodeWithText("Show answer").performScrollTo().performClick()
        compose.onNodeWithText("Good").performScrollTo().performClick()
        compose.onNodeWithText("3 left today").assertExists()
        assertEquals(listOf(0, 0, 0, 1), vm.store.allCards().map { it.box }.sorted())
    }

    @Test
    fun mistakesAreRetestedAndTakenToTheAiTutor() {
        // One wrong answer on the letter ب gives the mistakes screen a single item to fix.
        vm.recordAnswer("letters", "ب", false)
        // The two link routes only show their own route text here, so the test just reads where
        // each button navigated.
        val nav = compose.showInNavHost("learn_mistakes" to { MistakesScreen(onBack = {}, vm = vm) }, links = listOf("learn_quiz/{mode}", "ai_chat/{id}"))
        compose.onNodeWithText("1 to fix").assertExists()
        compose.onNodeWithText("Retest all my mistakes").performClick()
        compose.waitForIdle()
        // Retesting opens the quiz in its mistakes mode.
        assertEquals("learn_quiz/mistakes", nav().shown())
        compose.runOnUiThread { nav().popBackStack() }
        compose.onNodeWithText("Ask AI how to fix them").performClick()
        compose.waitForIdle()
        // Asking the AI opens a new chat, and the prompt it leaves in AiLaunch names the missed
        // letter.
        assertEquals("ai_chat/new", nav().shown())
        assertTrue(AiLaunch.prompt!!.contains("ب"))
    }
}

/*
 * Compose tests that set the quiz, advanced harakat and Makhraj screens straight into a plain
 * compose rule and check their semantics and the module progress the view model reports. The quiz
 * test reads the randomly chosen prompt back from the semantics tree before asserting on the
 * options. The Makhraj test builds an AiHomeViewModel with its stores and swaps from the Makhraj
 * screen to the AI home inside one composition, tracking the mode and prompt each screen leaves in
 * AiLaunch.
 */
package com.solnerix.app.presentation.learn

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.solnerix.app.data.ai.AiClient
import com.solnerix.app.data.ai.AiMode
import com.solnerix.app.data.ai.AiStore
import com.solnerix.app.data.dua.DuaStore
import com.solnerix.app.data.learn.ArabicCurriculum
import com.solnerix.app.data.learn.LearnProgressStore
import com.solnerix.app.data.planner.PlannerStore
import com.solnerix.app.data.salah.SalahStore
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.data.tasbih.TasbihStore
import com.solnerix.app.presentation.ai.AiHomeScreen
import com.solnerix.app.presentation.ai.AiHomeViewModel
import com.solnerix.app.presentation.ai.AiLaunch
import com.solnerix.app.util.DailyDeenStore
import com.solnerix.app.withComposeHost
import com.solnerix.stubs.StandInServers
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The quiz, advanced harakat and Makhraj screens as a learner uses them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LearnScreensTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val compose = createComposeRule()
    @get:Rule
    val rules: RuleChain = withComposeHost(compose)
    /**
     * Each test gets its own view model, since JUnit builds a new test instance per method.
     */
    private val vm = LearnViewModel(LearnProgressStore(context))

    @Test
    fun aQuizQuestionDrawsItsLetterOnlyAmongTheOptions() {
        // The placement test opens with "Which letter is …?", asked by name.
        compose.setContent { QuizScreen("assessment", {}, vm) }
        // The letter asked about is random, so its prompt is read back from the unmerged tree;
        // fetchSemanticsNode fails unless exactly one node matches, and single() expects one text
        // on it.
        val prompt = compose.onNode(hasText("Which letter is ", substring = true), useUnmergedTree = true)
            .fetchSemanticsNode().config[SemanticsProperties.Text].single().text
        // Two letters are named "Ha": the one asked for stands once, among the options, and none twice.
        val named = ArabicCurriculum.letters.filter { prompt == "Which letter is ${it.name}?" }
        // named holds one or two letters; maxOf of their glyph counts must be 1, so for the two
        // "Ha" letters counts of 1 and 0 pass, while 0 and 0 or any 2 fail.
        assertEquals(1, named.maxOf { compose.onAllNodesWithText(it.char, useUnmergedTree = true).fetchSemanticsNodes().size })
    }

    @Test
    fun advancedHarakatIsCompletedLessonByLesson() {
        compose.setContent { HarakatScreen("advanced", {}, vm) }
        // Index 0 takes the first button still showing, scrolled into view before each of the six
        // taps.
        repeat(6) { compose.onAllNodesWithText("Mark lesson complete · +5 XP")[0].performScrollTo().performClick() }
        // Six completed lessons bring the advanced harakat module to full progress, 1f.
        assertEquals(1f, vm.modules().first { it.route == "learn_harakat/advanced" }.progress)
    }

    @Test
    fun theMakhrajTutorOpensATutorChatAndTheAiHomeThenAPlainOne() {
        StandInServers.start()
        // Starting from GENERAL makes the TUTOR check below prove that the tap set it.
        AiLaunch.mode = AiMode.GENERAL
        val ai = AiStore(context)
        val salah = SalahStore(context)
        val home = AiHomeViewModel(ai, AiClient(ai), PlannerStore(context, salah, DuaStore(context), TasbihStore(context, DailyDeenStore(context, salah))), UserSession(context))
        // A compose rule takes setContent once per test, so this flag switches screens inside the
        // one composition.
        val onHome = mutableStateOf(false)
        compose.setContent { if (onHome.value) AiHomeScreen({}, home) else MakhrajScreen({}, vm) }
        compose.onNodeWithText("Ask the AI tutor about makhraj").performScrollTo().performClick()
        assertEquals(AiMode.TUTOR, AiLaunch.mode)
        assertEquals("Explain makhraj (articulation points) in detail for Arabic letters", AiLaunch.prompt)
        onHome.value = true
        // The message field is found by its placeholder text in the unmerged tree.
        compose.onNodeWithText("Message Deen AI…", useUnmergedTree = true).performClick()
        // Opening the plain chat from the AI home puts the mode back to GENERAL, away from the
        // tutor mode Makhraj left.
        assertEquals(AiMode.GENERAL, AiLaunch.mode)
    }
}

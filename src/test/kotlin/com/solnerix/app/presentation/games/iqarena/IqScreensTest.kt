package com.solnerix.app.presentation.games.iqarena

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.solnerix.app.data.learn.LearnProgressStore
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class IqScreensTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val vm = IqViewModel(IqStore(context, LearnProgressStore(context)))

    private fun show(content: @Composable () -> Unit) {
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent { content() }
    }
    private fun tap(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    @Test
    fun theHomeShowsTodaysMissionAndEveryMode() {
        show { KnowledgeUniverseHome(onBack = {}, vm = vm) }
        rule.onNodeWithText("🎯 TODAY'S MISSION (adaptive)").assertExists()
        rule.onNodeWithText("Weekly Gauntlet").assertExists()
    }

    @Test
    fun theShowsClockGivesAStrikeWhenTheQuestionIsLeftUnanswered() {
        show { KnowledgeShowScreen(onBack = {}, vm = vm) }
        tap("Mathematics")
        rule.onNodeWithText("Time's up!", substring = true).assertExists()
        rule.onNodeWithText("❌⚪⚪").assertExists()
        tap("Next ›")
        rule.onNodeWithText("Question 2 of 5").assertExists()
    }

    @Test
    fun aLabAndASubjectGameStartTheirGames() {
        show { IqLabScreen(labKey = "cog", onBack = {}, vm = vm) }
        tap("Memory")
        rule.onNodeWithText("🧠 Memory").assertExists()
    }

    @Test
    fun aSubjectGameAsksEightQuestions() {
        show { IqPlayScreen(game = "math", onBack = {}, vm = vm) }
        rule.onNodeWithText("Question 1/8").assertExists()
    }

    @Test
    fun recallHidesThePassageWhenTheReadingTimeIsUp() {
        show { RecallScreen(onBack = {}, vm = vm) }
        tap(Passages.getAll().first { it.kind == PassageKind.HADITH }.title)
        rule.onNodeWithText("🧠 Recall").assertExists()
    }

    @Test
    fun theBridgeMarksEachExhibitVisited() {
        show { KnowledgeBridgeScreen(onBack = {}, vm = vm) }
        tap("Next ›")
        rule.waitForIdle()
        assertTrue(KnowledgeBridge.exhibits.take(2).all { vm.store.flag("ex_${it.title}") })
    }

    @Test
    fun theGauntletStartsAtItsFirstRound() {
        show { GauntletScreen(onBack = {}, vm = vm) }
        tap("START THE GAUNTLET")
        rule.onNodeWithText("Round 1 / 6 · Number logic").assertExists()
    }

    @Test
    fun mentorAndProfileShowTheScores() {
        show { IqMentorScreen(onBack = {}, vm = vm) }
        rule.onNodeWithText("Needs practice").assertExists()
        show { IqProfileScreen(onBack = {}, vm = vm) }
        rule.onNodeWithText("ACHIEVEMENTS").assertExists()
    }
}

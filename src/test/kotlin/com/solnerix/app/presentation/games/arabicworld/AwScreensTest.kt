package com.solnerix.app.presentation.games.arabicworld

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
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AwScreensTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val vm = AwViewModel(AwStore(context, LearnProgressStore(context)))

    private fun show(content: @Composable () -> Unit) {
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent { content() }
    }
    private fun tap(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    @Test
    fun theHomeOpensThePlayMenuAndTheChallenges() {
        show { ArabicWorldHome(onBack = {}, vm = vm) }
        tap("🎮  PLAY NOW")
        rule.onNodeWithText("SOLO JOURNEY").assertExists()
        tap("🎯 Challenges")
        rule.onNodeWithText("TODAY'S MISSIONS").assertExists()
    }

    @Test
    fun theAcademyListsTheFirstStage() {
        show { AlphabetAcademyScreen(onBack = {}, vm = vm) }
        rule.onNodeWithText(vm.store.stages.first().first().char).assertExists()
    }

    @Test
    fun aLetterStationMovesFromMeetingTheLetterToFindingIt() {
        show { LetterStationScreen(index = 0, onBack = {}, vm = vm) }
        tap("Next ›")
        rule.onNodeWithText("👀 Find the letter").assertExists()
    }

    @Test
    fun practiceMixAndTeacherStartTheirContent() {
        show { AwPracticeScreen(game = "listen", onBack = {}, vm = vm) }
        rule.onNodeWithText("Question 1/6").assertExists()
        show { DailyMixScreen(onBack = {}, vm = vm) }
        rule.onNodeWithText("🎲 Weak letters").assertExists()
        show { AwTeacherScreen(onBack = {}, vm = vm) }
        rule.onNodeWithText("Say hello").assertExists()
    }
}

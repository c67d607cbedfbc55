package com.solnerix.app.presentation.games.livequiz

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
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
class QuizPracticeScreenTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun practiceAsksTenQuestionsOfTheCategory() {
        val vm = QuizPracticeViewModel(LearnProgressStore(context))
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent { QuizPracticeScreen(cat = "quran", onBack = {}, vm = vm) }
        rule.onNodeWithText("Question 1/10").assertExists()
    }
}

/*
 * Tests the Learn course at two levels. LearnViewModel and QuizEngine are called directly for
 * lesson completion and the adaptive quiz rules. Each lesson screen is rendered in the compose
 * rule and driven through its buttons. The class-level vm and its LearnProgressStore are what the
 * screens write to, so assertions on vm.store see each screen's effect. Navigation tests use
 * showInNavHost with the routes a screen may open and then read the shown route. Speech is fed in
 * with recognise, and the Qur'an search runs against StandInServers.
 */
package com.solnerix.app.presentation.learn

import android.content.Context
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import com.solnerix.app.data.learn.ArabicCurriculum
import com.solnerix.app.data.learn.ArabicLetter
import com.solnerix.app.data.learn.LearnProgressStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import android.speech.tts.TextToSpeech
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import android.os.Looper
import com.solnerix.app.data.library.QuranRepository
import com.solnerix.app.presentation.ai.AiQuranScreen
import com.solnerix.app.presentation.ai.QuranViewModel
import com.solnerix.app.util.AppNavigator
import com.solnerix.stubs.StandInServers
import java.time.Duration
import com.solnerix.app.withComposeHost
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LearnCourseTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val compose = createAndroidComposeRule<ComponentActivity>()
    /**
     * Shared by the screen tests, while the two logic tests build their own.
     */
    private val vm = LearnViewModel(LearnProgressStore(context))

    @get:Rule
    val rules: RuleChain = withComposeHost(compose)

    /**
     * AppNavigator.controller is global, so it is cleared after each test to keep one test's
     * navigation out of the next.
     */
    @After
    fun forgetNavigator() { AppNavigator.controller = null }

    @Test
    fun completingALessonMovesTheCourseOnOnce() {
        val vm = LearnViewModel(LearnProgressStore(context))
        // With nothing done yet, the next module is the alphabet.
        assertEquals("learn_alphabet", vm.nextModule().route)
        assertTrue(vm.completeLesson("harakat_basic", 30))
        // Repeating a completed lesson returns false and adds no XP, so xp stays 30 and not 60.
        assertFalse(vm.completeLesson("harakat_basic", 30))
        // The basic harakat module counts as fully done after this one lesson.
        assertEquals(1f, vm.modules().first { it.route == "learn_harakat/basic" }.progress)
        assertEquals(30, vm.store.xp)
    }

    @Test
    fun theQuizAdaptsAndTheFirstAnswerWins() {
        val vm = LearnViewModel(LearnProgressStore(context))
        val engine = QuizEngine("letters", vm.store)
        val q = engine.next()
        // Two right answers raise the difficulty to 2, and one wrong answer then brings it to 1.
        engine.onAnswer(q, true); engine.onAnswer(q, true)
        assertEquals(2, engine.getDifficulty())
        engine.onAnswer(q, false)
        assertEquals(1, engine.getDifficulty())
        // One wrong answer on this key is not enough for a mini lesson, but the second one is.
        assertFalse(engine.needsMiniLesson(q.key))
        engine.onAnswer(q, false)
        assertTrue(engine.needsMiniLesson(q.key))

        // A timeout (-1) is a wrong answer; a tap after it changes nothing.
        val chosen = mutableStateOf<Int?>(null)
        val score = mutableIntStateOf(0)
        val missed = mutableStateListOf<QuizQuestion>()
        val byCategory = mutableMapOf<String, Pair<Int, Int>>()
        val mini = mutableStateOf<ArabicLetter?>(null)
        // The first call passes -1 as a timeout. The second passes the correct index and must
        // change nothing.
        answerQuiz(chosen, mutableStateOf(q), score, missed, byCategory, vm, engine, mini, -1)
        answerQuiz(chosen, mutableStateOf(q), score, missed, byCategory, vm, engine, mini, q.correct)
        assertEquals(-1, chosen.value)
        assertEquals(0, score.intValue)
        assertEquals(listOf(q), missed.toList())
        // For this category, 0 to 1 means none right out of one answered, and the store likewise
        // counts one answer.
        assertEquals(0 to 1, byCategory[q.category])
        assertEquals(1, vm.store.answered(q.category))
    }

    @Test
    fun harakatIsCompletedAndItsQuizOpens() {
        // The quiz route pattern is registered as a link, so the tap has a destination.
        val nav = compose.showInNavHost("learn_harakat/basic" to { HarakatScreen("basic", onBack = {}, model = vm) }, links = listOf("learn_quiz/{mode}"))
        compose.onNodeWithText("Mark lesson complete · +30 XP").performScrollTo().performClick()
        // Marking the lesson complete changes the button to the completed label and stores
        // harakat_basic as done.
        compose.onNodeWithText("✓ Completed").assertExists()
        assertTrue(vm.store.isDone("harakat_basic"))
        compose.onNodeWithText("Harakat quiz").performScrollTo().performClick()
        compose.waitForIdle()
        // The mode argument in the route is harakat.
        assertEquals("learn_quiz/harakat", nav().shown())
    }

    @Test
    fun joiningShowsALettersFormsAndBuildsAWord() {
        compose.setContent { JoiningScreen(onBack = {}, model = vm) }
        val taa = ArabicCurriculum.letters[2]
        // The letter's character can appear in more than one node, so the first one is tapped.
        compose.onAllNodesWithText(taa.char).onFirst().performClick()
        compose.onNodeWithText("${taa.name} ${taa.translit}").assertExists()
        // Choosing the word door shows its letter breakdown.
        compose.onNodeWithText("door").performScrollTo().performClick()
        compose.onNodeWithText("هٰذِهِ = ب + ا + ب").assertExists()
    }

    @Test
    fun aSyllableIsBuiltAndItsReadingScored() {
        compose.setContent { SyllableScreen(onBack = {}, model = vm) }
        val baa = ArabicCurriculum.letters[1]
        // Kasra turns the letter's sound into sound + i.
        compose.onNodeWithText("Kasra").performClick()
        compose.onNodeWithText("= ${baa.sound}i").assertExists()
        compose.onNodeWithText("Read aloud").performClick()
        // Reading back exactly the kasra form scores 100, which is saved as the speaking average.
        compose.recognise(baa.kasra)
        compose.onNodeWithText("100% · Excellent").assertExists()
        assertEquals(100, vm.store.averageScore("speaking"))
    }

    @Test
    fun aWordIsMarkedLearned() {
        compose.setContent { WordsScreen(onBack = {}, model = vm) }
        // The page is scrolled up to the open word's button (its card's own row scrolls sideways only).
        compose.onRoot().performTouchInput { swipe(Offset(centerX, height * 0.85f), Offset(centerX, height * 0.55f)) }
        // Marks the first word, so word_0 is done and the count becomes 1.
        compose.onNodeWithText("Mark learned · +20 XP").performClick()
        compose.onNodeWithText("Level 08 · 1/${ArabicCurriculum.words.size} learned").assertExists()
        assertTrue(vm.store.isDone("word_0"))
    }

    @Test
    fun aWordIsFoundInTheQuran() {
        StandInServers.start()
        val quran = QuranViewModel(QuranRepository(context))
        // Both the words screen and the search route are hosted, so the Find button can open the
        // search with its query.
        compose.showInNavHost(
            "learn_words" to { WordsScreen(onBack = {}, model = vm) },
            "ai_quran?q={q}" to { AiQuranScreen(onBack = {}, onOpen = {}, query = it.arguments?.getString("q").orEmpty(), vm = quran) },
        )
        compose.onRoot().performTouchInput { swipe(Offset(centerX, height * 0.85f), Offset(centerX, height * 0.55f)) }
        compose.onNodeWithText("Find in Qur'an").performClick()
        // The search waits for typing to stop, then asks the Qur'an server: the clock moves on until its results show.
        for (i in 0 until 200) {
            // Stops as soon as the result row appears, after up to 200 rounds of 25 ms of clock
            // and 25 ms of real time.
            if (compose.onAllNodesWithText("Al-Fatihah 1:2").fetchSemanticsNodes().isNotEmpty()) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25)); Thread.sleep(25)
        }
        // The ayah's Arabic text is shown with the result.
        compose.onNodeWithText("الحمد لله رب العلمين").assertExists()
    }

    @Test
    fun aMakhrajGroupIsSpokenWhereItIsTapped() {
        compose.setContent { MakhrajScreen(onBack = {}, model = vm) }
        val throat = ArabicCurriculum.makhrajGroups[1]
        // Tapping the group's place asks for its letters to be spoken.
        compose.onNodeWithText(throat.place).performScrollTo().performClick()
        // The text-to-speech engine reports it is ready, as a device's would.
        val voice = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // onInit runs on the UI thread, and the spoken letters are checked after the engine
        // reports SUCCESS.
        compose.runOnUiThread { voice.onInitListener.onInit(TextToSpeech.SUCCESS) }
        assertEquals(throat.letters, voice.lastSpokenText)
    }

    @Test
    fun aTajweedRuleIsOpenedAndLearned() {
        compose.setContent { TajweedScreen(onBack = {}, model = vm) }
        val rule = ArabicCurriculum.tajweed.first()
        // Opening the rule shows its example.
        compose.onNodeWithText(rule.name).performClick()
        compose.onNodeWithText("Example: ${rule.example}").assertExists()
        compose.onNodeWithText("I can read this correctly").performScrollTo().performClick()
        // Marking the rule as read counts one learned rule at level 10.
        compose.onNodeWithText("Level 10 · 1/${ArabicCurriculum.tajweed.size} rules").assertExists()
    }

    @Test
    fun theReadingLabScoresAnAyahReadAloudAndOpensItsSurah() {
        val nav = compose.showInNavHost("learn_reading" to { ReadingLabScreen(onBack = {}, model = vm) }, links = listOf("ai_surah/{n}?ayah={ayah}"))
        val ayah = ArabicCurriculum.readingAyahs.first()
        // Only the first two words of the ayah are read aloud.
        val half = ayah.arabic.split(" ").take(2).joinToString(" ")
        compose.onNodeWithText("Read aloud").performClick()
        compose.recognise(half)
        compose.onNodeWithText("Recognized: $half").assertExists()
        compose.onNodeWithText("Words recognized").assertExists()
        // A partial reading must score above 0 and below 100.
        assertTrue(vm.store.averageScore("reading")!! in 1..99)
        compose.onNodeWithText("Open the full surah").performScrollTo().performClick()
        compose.waitForIdle()
        // The surah route carries the ayah's surah number and, as the ayah argument, its number
        // within the surah.
        assertEquals("ai_surah/${ayah.surahNumber}?ayah=${ayah.number}", nav().shown())
    }
}

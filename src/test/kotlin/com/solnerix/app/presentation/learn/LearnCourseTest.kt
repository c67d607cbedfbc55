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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LearnCourseTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun completingALessonMovesTheCourseOnOnce() {
        val vm = LearnViewModel(LearnProgressStore(context))
        assertEquals("learn_alphabet", vm.nextModule().route)
        assertTrue(vm.completeLesson("harakat_basic", 30))
        assertFalse(vm.completeLesson("harakat_basic", 30))
        assertEquals(1f, vm.modules().first { it.route == "learn_harakat/basic" }.progress)
        assertEquals(30, vm.store.xp)
    }

    @Test
    fun theQuizAdaptsAndTheFirstAnswerWins() {
        val vm = LearnViewModel(LearnProgressStore(context))
        val engine = QuizEngine("letters", vm.store)
        val q = engine.next()
        engine.onAnswer(q, true); engine.onAnswer(q, true)
        assertEquals(2, engine.getDifficulty())
        engine.onAnswer(q, false)
        assertEquals(1, engine.getDifficulty())
        assertFalse(engine.needsMiniLesson(q.key))
        engine.onAnswer(q, false)
        assertTrue(engine.needsMiniLesson(q.key))

        // A timeout (-1) is a wrong answer; a tap after it changes nothing.
        val chosen = mutableStateOf<Int?>(null)
        val score = mutableIntStateOf(0)
        val missed = mutableStateListOf<QuizQuestion>()
        val byCategory = mutableMapOf<String, Pair<Int, Int>>()
        val mini = mutableStateOf<ArabicLetter?>(null)
        answerQuiz(chosen, mutableStateOf(q), score, missed, byCategory, vm, engine, mini, -1)
        answerQuiz(chosen, mutableStateOf(q), score, missed, byCategory, vm, engine, mini, q.correct)
        assertEquals(-1, chosen.value)
        assertEquals(0, score.intValue)
        assertEquals(listOf(q), missed.toList())
        assertEquals(0 to 1, byCategory[q.category])
        assertEquals(1, vm.store.answered(q.category))
    }

    @Test
    fun readingIsScoredByWordsAndSounds() {
        val ayah = ArabicCurriculum.readingAyahs.first().arabic
        val words = ayah.split(" ")
        assertEquals(100, scoreReading(ayah, listOf("", ayah)).percent)
        val half = scoreReading(ayah, listOf(words.take(words.size / 2).joinToString(" ")))
        assertEquals(words.size / 2 * 100 / words.size, half.wordPct)
        assertTrue(half.percent in 1..99)
        assertEquals(listOf(true, false), half.wordsOk.let { listOf(it.first(), it.last()) })
        assertEquals(0, scoreReading(ayah, emptyList()).percent)
    }
}

package com.solnerix.app.presentation.games.salahchallenge

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.solnerix.app.data.learn.LearnProgressStore
import kotlin.random.Random
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SalahChallengeTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val store = SalahChallengeStore(context, LearnProgressStore(context))
    private fun play(mode: String, level: String = "0") = SalahPlayViewModel(store, SavedStateHandle(mapOf("mode" to mode, "level" to level)))

    @Test
    fun aStarredOrderLevelUnlocksTheNextOne() {
        val vm = play("order")
        assertFalse(store.unlocked(1))
        vm.finish(SResult(300, 5, 5, 0, 20, 2))
        assertEquals(10 * 2 + 15 * 2, vm.reward!!.second)
        assertTrue(vm.newBest && store.unlocked(1) && vm.hasNext())
        vm.next()
        assertEquals(1, vm.levelIndex)
        assertEquals(null, vm.result)
    }

    @Test
    fun theDailyChallengePaysItsBonusOnceADay() {
        val first = play("daily").apply { finish(SResult(500, 10, 12, 2, 90, 2)) }
        assertEquals(10 * 2 + 50, first.reward!!.second)
        assertEquals(1, store.streak)
        val second = play("daily").apply { finish(SResult(600, 12, 12, 0, 80, 3)) }
        assertEquals(10 * 3, second.reward!!.second)
        assertEquals(SMode.QUIZ, play("nonsense").mode)
    }

    @Test
    fun quizQuestionsKeepTheirAnswerAfterShuffling() {
        val qs = SalahContent.questions(SMode.QUIZ, Random(3))
        assertTrue(qs.isNotEmpty())
        qs.forEach { assertTrue(it.answer in it.options.indices) }
    }
}

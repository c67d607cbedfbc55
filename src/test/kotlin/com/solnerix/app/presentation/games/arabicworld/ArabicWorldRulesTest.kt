package com.solnerix.app.presentation.games.arabicworld

import android.content.Context
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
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
class ArabicWorldRulesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val learn = LearnProgressStore(context)
    private val store = AwStore(context, learn)
    private val vm = AwViewModel(store)

    @Test
    fun aLetterStationWalksEveryStepThenTeachesTheLetter() {
        val l = AwQuestions.letters.first()
        val step = mutableIntStateOf(0); val done = mutableStateOf(false)
        repeat(StationSteps.size - 1) { letterStationNext(StationSteps, store, l, vm, step, done) }
        assertEquals(StationSteps.lastIndex, step.intValue)
        assertFalse(store.isLearned(l))
        letterStationNext(StationSteps, store, l, vm, step, done)
        assertTrue(done.value)
        assertTrue(store.isLearned(l))
    }

    @Test
    fun masteryRisesFastAtFirstAndTheDailyMissionPaysOnce() {
        val l = AwQuestions.letters[1]
        store.recordAnswer(l, Skill.RECOGNITION, true)
        store.recordAnswer(l, Skill.RECOGNITION, true)
        assertEquals(75, store.score(l, Skill.RECOGNITION))
        store.recordAnswer(l, Skill.RECOGNITION, false)
        assertEquals(37, store.score(l, Skill.RECOGNITION))
        store.claimDaily("correct20", 30)
        val coins = store.coins
        store.claimDaily("correct20", 30)
        assertTrue(store.dailyClaimed("correct20"))
        assertEquals(coins, store.coins)
    }

    @Test
    fun theScoreKeeperDoublesPointsFromTheFifthComboAndNeverGoesNegative() {
        val sk = ScoreKeeper()
        sk.miss(10)
        assertEquals(0, sk.score)
        repeat(5) { sk.hit(100) }
        assertEquals(600, sk.score)
        val r = sk.result(6)
        assertEquals(5, r.correct); assertEquals(1, r.wrong); assertEquals(5, r.bestCombo)
    }
}

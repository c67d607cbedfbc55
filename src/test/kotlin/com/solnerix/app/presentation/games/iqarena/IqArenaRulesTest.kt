package com.solnerix.app.presentation.games.iqarena

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.solnerix.app.data.learn.LearnProgressStore
import com.solnerix.app.presentation.games.arabicworld.GameResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class IqArenaRulesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val learn = LearnProgressStore(context)
    private val store = IqStore(context, learn)

    private fun perfect(n: Int) = GameResult(n, n, 0, 0L, n, n * 100)

    @Test
    fun aFinishedGameMovesTheScoreTowardItsRating() {
        store.record(Cat.LOGIC, perfect(8))            // rating 850 -> score 85
        assertEquals(85, store.score(Cat.LOGIC))
        store.record(Cat.LOGIC, GameResult(0, 8, 8, 0L, 0, 0))   // rating 150 -> 85 + (15 - 85) * .35
        assertEquals(60, store.score(Cat.LOGIC))
        assertEquals(2, store.plays(Cat.LOGIC))
    }

    @Test
    fun theDailyMissionPaysOnceAndOnlyWhenDone() {
        assertFalse(store.claimMission())
        repeat(40) { store.mission().firstOrNull { it.done < it.goal }?.let { store.record(it.cat, perfect(1)) } }
        assertTrue(store.missionDone)
        val xp = store.xp
        assertTrue(store.claimMission())
        assertEquals(xp + 500, store.xp)
        assertFalse(store.claimMission())
    }

    @Test
    fun theGauntletRewardsTheFirstFinishOfTheWeekAndKeepsTheBest() {
        store.saveGauntlet(300)
        store.saveGauntlet(450)
        assertEquals(800, store.xp)
        assertTrue(store.gauntletDone)
        assertEquals(450, store.best("gauntlet"))
    }
}

/*
 * Tests of QuranMemory's puzzle building and of QuranMemoryStore's memorising, daily-bonus and
 * best-score rules, with two screen tests that load surahs through QuranRepository after
 * StandInServers.start(). Puzzle tests use fixed Random seeds so their choices repeat from run to
 * run. Store tests call finish and answer directly and read back the counts they change.
 */
package com.solnerix.app.presentation.games.quranmemory

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.solnerix.app.data.learn.LearnProgressStore
import com.solnerix.app.data.library.Ayah
import com.solnerix.app.data.library.QuranRepository
import com.solnerix.app.withComposeHost
import com.solnerix.stubs.StandInServers
import kotlin.random.Random
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class QuranMemoryTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val store = QuranMemoryStore(context, LearnProgressStore(context))
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = withComposeHost(compose)
    /**
     * There are eight ayat of surah 112, and every word carries its ayah number, so no two texts
     * are the same and the right option can be found by its text.
     */
    private val pool = (1..8).map { Ayah(112, it, "كلمة$it ثانية$it ثالثة$it رابعة$it", "", "", "", 30) }

    @Test
    fun nextAyahPuzzlesPointAtTheFollowingAyah() {
        // The puzzle at index 2 has as its right option the text of the ayah at index 3.
        val q = QuranMemory.next(pool, 2, Random(1))!!
        assertEquals(pool[3].arabic, q.options[q.answer])
        // The last ayah has no following ayah, so no puzzle is built for it.
        assertNull(QuranMemory.next(pool, pool.lastIndex, Random(1)))
        val chain = QuranMemory.run(QMode.CHAIN, pool, pool.indices, Random(1))
        // A chain over all eight indices gives seven puzzles, one fewer than the pool, because the
        // last index has none.
        assertEquals(pool.size - 1, chain.size)
    }

    @Test
    fun aLongSurahsNextAyahPuzzleGetsItsDistractors() {
        val long = (1..40).map { Ayah(2, it, "آية$it", "", "", "", 1) }
        // Seed 46 on a forty-ayah surah must still give a puzzle, not null, whose right option is
        // the ayah at index 19.
        val q = QuranMemory.next(long, 18, Random(46))!!
        assertEquals(long[19].arabic, q.options[q.answer])
    }

    @Test
    fun anAyahBuilderPuzzleWithARepeatedPieceCanBeFinished() {
        StandInServers.start()
        // Only ayah 20 of surah 89 is selected, so the play has a single question.
        val sel = QmSelection().apply { surah = 89; range = 20..20 }
        // The "build" mode reaches the view model through its SavedStateHandle, the way a
        // navigation argument would.
        val vm = QuranMemoryPlayViewModel(QuranRepository(context), store, sel, SavedStateHandle(mapOf("mode" to "build")))
        compose.setContent { QuranMemoryPlay(onBack = {}, vm = vm) }
        // The view model's load resumes on the main looper, which compose's waitUntil doesn't run here.
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); vm.questions != null }
        val pieces = vm.questions!!.single().pieces
        // Exactly one piece text appears twice.
        assertEquals(pieces.size - 1, pieces.distinct().size)
        // onNodeWithText fails when more than one node matches, and the repeated piece's text
        // does; onAllNodesWithText with onFirst avoids that.
        pieces.forEach { compose.onAllNodesWithText(it).onFirst().performScrollTo().performClick() }
        // NEXT appears only once every piece has been placed.
        compose.onNodeWithText("NEXT").assertExists()
    }

    @Test
    fun twoRightAnswersMemoriseAnAyahAndAMissResetsIt() {
        store.answer(112, 1, true); store.answer(112, 1, false); store.answer(112, 1, true)
        // right, wrong, right: the miss resets the run, so the last right answer is only one in a
        // row and nothing is memorised.
        assertEquals(0, store.memorisedCount(112))
        // A second right answer in a row memorises ayah 1.
        store.answer(112, 1, true)
        assertEquals(setOf(1), store.memorised(112))
    }

    @Test
    fun theDailyBonusNeedsSixtyPercentAndPaysOnce() {
        // 2 of 5 right is 40%, under the 60% bar. The pair is 10 + 6 per right answer and 2 per
        // right answer, (22, 4), with no bonus and no streak.
        assertEquals(10 + 2 * 6 to 2 * 2, store.finish(QMode.DAILY, 200, 2, 5, 0))
        assertEquals(0, store.streak)
        // 3 of 5 is exactly 60%, so the coins are 3 * 2 plus the 50 bonus, which is 56.
        val (_, coins) = store.finish(QMode.DAILY, 300, 3, 5, 0)
        assertEquals(3 * 2 + 50, coins)
        assertTrue(store.dailyDone)
        // A later 5 of 5 on the same day pays only 5 * 2 coins, because the bonus is not paid
        // again.
        assertEquals(5 * 2, store.finish(QMode.DAILY, 500, 5, 5, 0).second)
        // The best is the highest of the three daily scores.
        assertEquals(500, store.best(QMode.DAILY))
    }

    @Test
    fun theHomeListsTheSurahsGetsTheLastOneReadyAndShowsEachModesBest() {
        StandInServers.start()
        // Setting lastSurah to 112 before the view model is built makes surah 112 the one the home
        // gets ready.
        store.lastSurah = 112
        // Finishing a 300-point CHAIN game gives that mode a best that the home should show.
        store.finish(QMode.CHAIN, 300, 3, 3, 0)
        val vm = QuranMemoryViewModel(QuranRepository(context), store, QmSelection())
        compose.setContent { QuranMemoryHome(onBack = {}, vm = vm) }
        compose.waitUntil(10_000) { vm.ready }
        // Surah 112 has 4 ayat.
        compose.onNodeWithText("${vm.current!!.englishName} · 4 ayat").assertExists()
        compose.onNodeWithText(QMode.CHAIN.title).assertExists()
        compose.onNodeWithText("Best 300").performScrollTo().assertExists()
    }
}

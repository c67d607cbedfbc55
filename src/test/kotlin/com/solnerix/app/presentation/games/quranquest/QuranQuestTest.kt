/*
 * Tests of Quran Quest runs and rewards through QuranQuestViewModel and its QuestStore over a
 * LearnProgressStore. The solve helper drives a QuestRun to the end by answering each question
 * right. The run passes each answer to its callback, which records it through the view model, and
 * the store counts read afterwards reflect those records.
 */
package com.solnerix.app.presentation.games.quranquest

import android.content.Context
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
class QuranQuestTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val learn = LearnProgressStore(context)
    private val vm = QuranQuestViewModel(QuestStore(context, learn))

    /** Answers every question of [run] right on the first try. */
    private fun solve(run: QuestRun) {
        // The loop depends on next eventually setting finished; a run that never finishes would
        // loop forever.
        while (!run.finished) {
            val q = run.current
            // For a puzzle, the pool's pieces are tapped in the order they hold in q.options,
            // which is the expected arrangement. Otherwise, because the choices are shown in
            // run.order, the right choice is the position of q.answer there.
            if (q.puzzle) run.pool.sortedBy { q.options.indexOf(it) }.forEach(run::tapPiece)
            else run.choose(run.order.indexOf(q.answer))
            run.next()
        }
    }

    @Test
    fun dailyQuestAnswersEarnTheDailyRewardOnce() {
        // Here the answer callback is a QuranQuestHomeRecordAnswer built on the view model, in
        // place of a lambda calling recordAnswer.
        val run = QuestRun(vm.dailyQuest(), QuranQuestHomeRecordAnswer(vm))
        solve(run)
        assertTrue(vm.store.dailyReady)
        // The first claim pays 250 and a second pays 0.
        assertEquals(250, vm.claimDaily())
        assertEquals(0, vm.claimDaily())
        // The first claimed daily quest gives a streak of 1.
        assertEquals(1, vm.store.streak)
    }

    @Test
    fun firstRunPaysFullRewardsAndAReplayPaysLess() {
        val npc = QuestWorlds.zone(0).npcs.first()
        val first = QuestRun(npc.quest) { vm.recordAnswer(it) }.also(::solve)
        val r1 = vm.finishQuest(first)
        assertTrue(r1.firstTime)
        // The first completion pays the quest's own coins plus 25.
        assertEquals(npc.quest.coins + 25, r1.coins)
        val replay = QuestRun(npc.quest) { vm.recordAnswer(it) }.also(::solve)
        val r2 = vm.finishQuest(replay)
        assertFalse(r2.firstTime)
        // A replay pays no coins and less XP than the first run, but still counts toward
        // questsCompleted.
        assertEquals(0, r2.coins)
        assertTrue(r2.xp < r1.xp)
        assertEquals(2, vm.store.questsCompleted)
    }

    @Test
    fun aWrongAnswerCostsThePerfectBonusAndAGateNeedsEight() {
        val npc = QuestWorlds.zone(0).npcs.first()
        val run = QuestRun(npc.quest) { vm.recordAnswer(it) }
        val q = run.current
        // This picks the first shown choice that is not the answer, which is a miss on the first
        // question.
        run.choose(run.order.indexOfFirst { it != q.answer })
        assertTrue(run.hintShown)
        // solve carries on from the missed question, answering it right and then all the rest, so
        // the run finishes with a single miss.
        solve(run)
        assertFalse(vm.finishQuest(run).perfect)
        // The miss is counted as answered but not correct.
        assertTrue(vm.store.totalAnswered > vm.store.totalCorrect)

        val zone = QuestWorlds.zone(0)
        // 7 is one short of the gate's 8, so nothing passes and the third value is null.
        assertEquals(Triple(false, false, null), vm.finishGate(zone, 7))
        assertFalse(vm.store.gatePassed(0))
        val (passed, first, _) = vm.finishGate(zone, 8)
        // 8 passes the gate for the first time and clears one zone.
        assertTrue(passed && first)
        assertEquals(1, vm.store.zonesCleared)
    }

    @Test
    fun cosmeticsNeedCoinsAndEquipWhenBought() {
        // The first robe with a non-zero price, so buying it is not free.
        val robe = Cosmetics.all.first { it.kind == "robe" && it.price > 0 }
        // With no balance, the purchase fails and the robe is not owned.
        assertFalse(vm.buy(robe))
        assertFalse(vm.store.owns(robe.id))
        // Only XP is added, ten times the price; the purchase below relies on that being enough to
        // pay for the robe.
        learn.addXp(robe.price * 10)
        assertTrue(vm.buy(robe))
        // A successful purchase also equips the robe.
        assertEquals(robe.id, vm.store.robe)
    }
}

/*
 * Tests TasbihViewModel's counting, rounds and undo, the after-salah sequence with its fixed
 * targets, and custom dhikr. Each viewModel() call builds a new TasbihStore on the same context,
 * so a second view model reads the totals the first saved.
 */
package com.solnerix.app.presentation.tasbih

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.solnerix.app.data.salah.SalahStore
import com.solnerix.app.data.tasbih.TasbihStore
import com.solnerix.app.data.tasbih.afterSalahSequence
import com.solnerix.app.util.DailyDeenStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TasbihViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private fun viewModel() = TasbihViewModel(TasbihStore(context, DailyDeenStore(context, SalahStore(context))))

    @Test
    fun countingToTheTargetCompletesARoundAndUndoStopsAtZero() {
        val vm = viewModel()
        // With a target of 3, the first two taps return TAP and the third returns TARGET. The
        // count then wraps to 0, adds a round and leaves 3 in today's total.
        vm.changeTarget(3)
        assertEquals(TasbihFeedback.TAP, vm.tap())
        vm.tap()
        assertEquals(TasbihFeedback.TARGET, vm.tap())
        assertEquals(0, vm.count)
        assertEquals(1, vm.rounds)
        assertEquals(3, vm.todayTotal)
        // Undo at a count of 0 stays at 0 and leaves the lifetime total at 3.
        vm.undo()
        assertEquals(0, vm.count)
        assertEquals(3, vm.lifetime)
        // A new store reads back the same totals.
        assertEquals(3, viewModel().lifetime)
    }

    @Test
    fun afterSalahRunsTheWholeSequenceWithItsOwnTargets() {
        val vm = viewModel()
        vm.setAfterSalahMode(true)
        // In after-salah mode each step keeps its own target, so asking for 5 leaves the first
        // step's count.
        vm.changeTarget(5)
        assertEquals(afterSalahSequence[0].second, vm.target)
        afterSalahSequence.forEachIndexed { i, (id, count) ->
            assertEquals(id, vm.dhikr.id)
            // All taps but the last return normally; the last reaches the step's target, and on
            // the final step it returns SET_DONE.
            repeat(count - 1) { vm.tap() }
            val last = vm.tap()
            assertEquals(if (i == afterSalahSequence.lastIndex) TasbihFeedback.SET_DONE else TasbihFeedback.TARGET, last)
        }
        // Finishing the sequence returns to step 0, and today's total is the sum of every step's
        // count.
        assertEquals(0, vm.sequenceStep)
        assertEquals(afterSalahSequence.sumOf { it.second }, vm.todayTotal)
    }

    @Test
    fun aLowerTargetRestartsTheCountAndACustomDhikrCanBeRemoved() {
        val vm = viewModel()
        repeat(5) { vm.tap() }
        // A target of 4 below the current count of 5 restarts the count at 0.
        vm.changeTarget(4)
        assertEquals(0, vm.count)
        vm.addCustom(arabic = "سُبْحَانَ رَبِّيَ", text = "Subhana Rabbi", meaning = "Glory to my Lord", target = 7)
        // A newly added custom dhikr becomes the selected one with its own target.
        val id = vm.selectedId
        assertEquals("Subhana Rabbi", vm.dhikr.transliteration)
        assertEquals(7, vm.target)
        vm.deleteCustom(id)
        assertTrue(vm.dhikrList.none { it.id == id })
        // Deleting the selected dhikr moves the selection to another entry.
        assertNotEquals(id, vm.selectedId)
    }
}

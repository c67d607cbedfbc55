/*
 * The tests check DuaViewModel's counters and toasts directly, and check persistence by building a
 * second view model over new stores on the same context and reading the values back. Adhkar counts
 * are kept per session name and dua id and are capped at the dua's repeat. A read counts toward
 * today's ids and the daily goal. Favourites and afternoon reminders outlive the view model that
 * set them.
 */
package com.solnerix.app.presentation.dua

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.solnerix.app.data.dua.DuaStore
import com.solnerix.app.data.dua.allDuas
import com.solnerix.app.data.library.QuranRepository
import com.solnerix.app.data.session.NotificationStore
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.presentation.dua.screen.AfternoonTimeUpdate
import com.solnerix.app.presentation.dua.screen.AfternoonToggleHandler
import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DuaViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private fun viewModel() = DuaViewModel(DuaStore(context), NotificationStore(), UserSession(context), context, QuranRepository(context))

    @Test
    fun adhkarCountsStopAtTheRepeatAndCountOneRead() {
        val vm = viewModel()
        // The first morning_evening dua with a repeat above 1, so the cap and the single read can
        // be told apart.
        val d = allDuas.first { "morning_evening" in it.categories && it.repeat > 1 }
        // Two taps beyond the repeat show that the count stops at repeat, and that reaching it
        // counts one read rather than one read per tap.
        repeat(d.repeat + 2) { vm.adhkarTap("morning", d) }
        assertEquals(d.repeat, vm.adhkarCount("morning", d.id))
        // The evening counter for the same dua is separate and stays at 0.
        assertEquals(0, vm.adhkarCount("evening", d.id))
        assertEquals(1, vm.timesRead(d.id))
        // Resetting clears only the morning counter; the read already counted stays at 1.
        vm.adhkarReset("morning", listOf(d))
        assertEquals(0, vm.adhkarCount("morning", d.id))
        assertEquals(1, vm.timesRead(d.id))
    }

    @Test
    fun readingTheGoalCountIsCelebratedOnce() {
        val vm = viewModel()
        // With a goal of 2, the first read shows 1/2; the second reaches the goal and gets the
        // celebration toast once; the third shows just the day's count, with no fraction.
        vm.setGoalValue(2)
        vm.markRead(allDuas[0].id)
        assertEquals("Marked as read · 1/2 today", vm.toast)
        vm.markRead(allDuas[1].id)
        assertEquals("🎉 Daily goal reached! (2/2)", vm.toast)
        vm.markRead(allDuas[2].id)
        assertEquals("Marked as read · 3 today", vm.toast)
        assertEquals(setOf(allDuas[0].id, allDuas[1].id, allDuas[2].id), vm.todayIds)
    }

    @Test
    fun favouritesRecentAndRemindersFollowTheStore() {
        val vm = viewModel()
        // Destructures the first two duas in allDuas.
        val (a, b) = allDuas
        vm.toggleFavorite(a.id)
        assertTrue(vm.isFavorite(a.id))
        vm.opened(a.id)
        vm.opened(b.id)
        // Recent is kept newest first, so b, opened last, comes before a.
        assertEquals(listOf(b.id, a.id), vm.recent.map { it.first })
        vm.removeRecent(b.id)
        assertEquals(listOf(a.id), vm.recent.map { it.first })

        // AfternoonToggleHandler is built around the view model and then invoked with the new
        // switch state; the time update sets afternoonAt to 14 * 60, that is 840.
        AfternoonToggleHandler(vm)(true)
        vm.updateReminders(AfternoonTimeUpdate(14 * 60))
        // A new view model reads the favourite and both reminder fields back from the store.
        val again = viewModel()
        assertTrue(again.isFavorite(a.id))
        assertTrue(again.reminders.afternoon)
        assertEquals(14 * 60, again.reminders.afternoonAt)
        AfternoonToggleHandler(again)(false)
        // Turning the reminder off through the second view model is seen by a third one.
        assertFalse(viewModel().reminders.afternoon)
    }
}

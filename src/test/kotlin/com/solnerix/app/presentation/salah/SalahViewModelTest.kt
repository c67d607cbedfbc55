/*
 * Tests SalahViewModel and SalahStore without any UI: the day's timetable and history, saved
 * settings and the alarms they schedule, the ending-soon reminder and its action, a
 * daylight-saving day, location and sharing, and PrayerTimes across a clock change. Every view
 * model is made through viewModel(), so it shares the test's SalahStore and is recorded for the
 * @After cleanup. Alarms and notifications are read from Robolectric shadows. Their PendingIntents
 * are sent by hand, and the main looper is idled so the receivers run. The time-zone test changes
 * the process-wide default and restores it in finally.
 */
package com.solnerix.app.presentation.salah

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.solnerix.app.MainActivity
import com.solnerix.app.data.salah.City
import com.solnerix.app.data.salah.PrayerStatus
import com.solnerix.app.data.salah.SalahStore
import com.solnerix.app.data.session.NotificationStore
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.presentation.salah.viewmodel.HistoryRange
import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel
import com.solnerix.app.util.PrayerConfig
import com.solnerix.app.util.PrayerLocation
import com.solnerix.app.util.PrayerTimes
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.cancel
import java.util.Calendar
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlarmManager

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SalahViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Shared by every view model of one test, so a second view model reads what the first one
     * saved.
     */
    private val store = SalahStore(context)

    /**
     * Every view model this test made, so settle can cancel each one's scope.
     */
    private val made = mutableListOf<SalahViewModel>()

    /**
     * Builds a view model on the shared store and records it in made.
     */
    private fun viewModel() = SalahViewModel(store, NotificationStore(), UserSession(context), context).also { made += it }

    /**
     * Nothing clears these view models: their toast timers are cancelled, and the main looper runs
     * the snapshot notices their state writes posted, so no later Compose test waits on them.
     */
    @After
    fun settle() {
        // Scopes are cancelled before the looper is idled, so no cancelled timer can post new work
        // while it drains.
        made.forEach { it.viewModelScope.cancel() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun hubShowsTodayAndHistoryFollowsStatusChanges() {
        val vm = viewModel()
        // start() is called before state is read; today must list PrayerTimes.prayerNames in
        // order, and next must lie in the future.
        vm.start()
        assertEquals(PrayerTimes.prayerNames, vm.state.value.today.map { it.prayer })
        assertTrue(vm.state.value.next!!.millis > System.currentTimeMillis())

        // A week filtered to "Fajr" gives 7 day entries, each holding only Fajr.
        vm.loadHistory(HistoryRange.WEEK, "Fajr")
        assertEquals(7, vm.history.value.size)
        assertTrue(vm.history.value.all { (_, entries) -> entries.map { it.prayer } == listOf("Fajr") })

        // Yesterday's Fajr, marked now, is late; the history reloads by itself after each change.
        vm.markPrayed(vm.history.value[1].second.single())
        // The entry is read again from history rather than kept, because the list is replaced on
        // reload.
        val late = vm.history.value[1].second.single()
        assertEquals(PrayerStatus.LATE, late.status)
        assertTrue(late.recorded)
        assertEquals("Fajr marked late", vm.state.value.toast)

        // An explicit status replaces the LATE one worked out when the prayer was marked.
        vm.setStatus(late, PrayerStatus.ON_TIME)
        assertEquals(PrayerStatus.ON_TIME, vm.history.value[1].second.single().status)
        // Two changes to the same prayer leave a single entry in recent, not two.
        assertEquals(1, vm.state.value.recent.size)

        // Reset: the record goes, and a passed prayer on a tracked day reads missed again.
        vm.clearStatus(vm.history.value[1].second.single())
        // After the reset the entry has no record, and its status falls back to MISSED because the
        // prayer's time has passed.
        val cleared = vm.history.value[1].second.single()
        assertFalse(cleared.recorded)
        assertEquals(PrayerStatus.MISSED, cleared.status)
    }

    @Test
    fun settingsAreSavedAndAlarmsFollowThem() {
        val vm = viewModel()
        val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))
        // updateSettings takes a copy lambda on the current settings, which saves them and
        // reschedules the alarms.
        vm.updateSettings { copy(use24Hour = true, remindBeforeMinutes = 10) }
        // With use24Hour set, a time formats as two-digit hours and minutes, such as "07:05", with
        // no AM or PM.
        assertTrue(vm.formatTime(System.currentTimeMillis()).matches(Regex("\\d\\d:\\d\\d")))
        // A new view model on the same store already sees use24Hour, so the setting was saved and
        // not only held in memory.
        assertTrue(viewModel().settings.value.use24Hour)
        assertTrue(vm.nextReminderText().startsWith("Next reminder"))
        assertTrue(alarms.scheduledAlarms.isNotEmpty())

        // A remindBeforeMinutes of 0 counts as off; with every other kind also off, no alarm
        // remains and the text says so.
        vm.updateSettings {
            copy(remindBeforeMinutes = 0, atPrayerTime = false, missedReminder = false, jumuahReminder = false, fajrAlarm = false, dailyReminder = false)
        }
        assertEquals("No reminders are on", vm.nextReminderText())
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    @Test
    fun endingSoonReminderComesThirtyMinutesBeforeTheEndAndMarksThePrayer() {
        val vm = viewModel()
        val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        // Exact alarms are allowed, so the window check below can expect WINDOW_EXACT.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val now = System.currentTimeMillis()
        vm.updateSettings {
            copy(remindBeforeMinutes = 10, atPrayerTime = false, missedReminder = true, jumuahReminder = false, fajrAlarm = false, dailyReminder = false)
        }
        // Today's first prayer that ends more than 30 minutes from now, by the hub's own timetable.
        val ending = vm.state.value.today.first { it.end - 30 * 60_000L > now }
        // The alarm fires exactly 1,800,000 ms before the prayer ends; for an end at 13:00 it
        // fires at 12:30. single fails on no match or on a duplicate.
        val alarm = alarms.scheduledAlarms.single { it.triggerAtMs == ending.end - 30 * 60_000L }
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarm.windowLengthMs)

        // Every scheduled alarm is fired at once instead of waiting for its time; idling the main
        // looper runs the broadcasts they start.
        alarms.scheduledAlarms.forEach { it.operation!!.send() }
        shadowOf(Looper.getMainLooper()).idle()
        // Finds the one posted notification whose text contains the phrase, and fails if there is
        // none or more than one.
        fun posted(text: String) = notifications.allNotifications.single { "${it.extras.getCharSequence(Notification.EXTRA_TEXT)}".contains(text) }
        // The ten-minutes-before reminder carries no action buttons.
        assertEquals(null, posted("starts in 10 minutes").actions)
        val reminder = posted("${ending.prayer} time is ending soon")
        val tap = shadowOf(reminder.contentIntent).savedIntent
        // Comparing pairs checks in one assertion both that a tap opens MainActivity and that it
        // opens the "salah" route.
        assertEquals(MainActivity::class.java.name to "salah", tap.component?.className to tap.getStringExtra("open_route"))

        assertEquals("Mark prayed", reminder.actions.single().title)
        // Sending the action marks the prayer in the store and takes away its ending-soon alarm,
        // as the next two assertions check.
        reminder.actions.single().actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(store.day(now).first { it.prayer == ending.prayer }.status.isDone())
        assertTrue(alarms.scheduledAlarms.none { it.triggerAtMs == ending.end - 30 * 60_000L })
    }

    // The autumn daylight-saving day lasts 25 hours: Isha still runs to the next morning's Fajr.
    @Test
    fun ishaOnTheFallBackDayIsOpenUntilTheNextFajr() {
        val saved = TimeZone.getDefault()
        // The default zone is process-wide, so it is set here and restored in finally to keep
        // other tests in their own zone.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            // The store is built after the zone change, so it works in New York time.
            val store = SalahStore(context)
            store.location = PrayerLocation(40.7128, -74.0060, "New York", false)
            val day = store.parseDay("20271107")
            // Isha is looked up first so the second call can set "now" to one minute after it
            // starts.
            val isha = store.day(day, day).single { it.prayer == "Isha" }
            assertEquals(PrayerStatus.NOW, store.day(day, isha.start + 60_000L).single { it.prayer == "Isha" }.status)
        } finally {
            TimeZone.setDefault(saved)
        }
    }

    @Test
    fun locationCalendarShareAndTestNotification() {
        val vm = viewModel()
        // Fajr's start is kept so the test can show that the timetable is worked out again for the
        // new city.
        val fajrBefore = vm.state.value.today.first().start
        vm.setCity(City("Kolkata", "India", 22.5726, 88.3639))
        assertEquals("Kolkata, India", vm.state.value.location.label)
        assertTrue(vm.state.value.today.first().start != fajrBefore)
        // A blank name falls back to the coordinates at four decimals, so 10.0 and 20.0 read
        // "10.0000, 20.0000".
        vm.setManualLocation(" ", 10.0, 20.0)
        assertEquals("10.0000, 20.0000", store.location.label)

        vm.loadUpcomingEvents()
        val events = vm.state.value.upcomingEvents
        assertTrue(events.isNotEmpty())
        // Events must already be sorted by days away, soonest first.
        assertEquals(events.sortedBy { it.daysAway }, events)

        // Nothing has been marked yet, so the text counts 0 of 5 prayers and a 0-day streak.
        assertTrue(vm.shareText().startsWith("Alhamdulillah, 0 of 5 prayers today, a 0-day Salah streak"))

        vm.testNotification()
        val posted = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
        // A test notification posts exactly one notification.
        assertEquals(1, posted.size)
    }

    @Test
    fun timesOnAClockChangeDayFollowTheSun() {
        // London's clocks go forward on 30 March 2025; Dhuhr follows the sun, so it comes about
        // 24 hours after the day before's, not 25.
        val london = TimeZone.getTimeZone("Europe/London")
        // Returns Dhuhr's millis from PrayerTimes.forDay, for London at noon local time on the
        // given day, with the default PrayerConfig.
        fun dhuhr(day: Int) = PrayerTimes.forDay(
            51.5, -0.13, Calendar.getInstance(london).apply { clear(); set(2025, Calendar.MARCH, day, 12, 0) }.timeInMillis,
            london, PrayerConfig(),
        ).single { it.name == "Dhuhr" }.millis
        // The gap is turned into minutes and must be 1440 give or take 2; that allows for solar
        // noon's drift from day to day, while a gap an hour off fails.
        assertEquals(24 * 60.0, (dhuhr(30) - dhuhr(29)) / 60_000.0, 2.0)
    }
}

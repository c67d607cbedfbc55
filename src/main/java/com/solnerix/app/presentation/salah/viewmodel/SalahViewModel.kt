/*
 * Holds the state for the salah screens. refresh rebuilds SalahUiState for a given instant from
 * SalahStore and the PrayerTimes calculations. Changes to statuses, settings and location write
 * the store first, then reschedule alarms, then refresh, so the alarms and the display follow the
 * same stored data. Settings are published twice, inside the UI state and as a StateFlow, and
 * every refresh updates both. History loads only on request and reloads after each status change
 * with the last range and prayer asked for, and a toast lives in the UI state and clears itself
 * two seconds after it is set.
 */
package com.solnerix.app.presentation.salah.viewmodel

import android.app.AlarmManager
import android.content.Context
import android.os.Build
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnerix.app.data.salah.City
import com.solnerix.app.data.salah.IslamicCalendarInfo
import com.solnerix.app.data.salah.PrayerAlarms
import com.solnerix.app.data.salah.PrayerEntry
import com.solnerix.app.data.salah.PrayerSetup
import com.solnerix.app.data.salah.PrayerStatus
import com.solnerix.app.data.salah.SalahSettings
import com.solnerix.app.data.salah.SalahStore
import com.solnerix.app.data.salah.dailyReminders
import com.solnerix.app.data.salah.forToday
import com.solnerix.app.data.salah.salahVerses
import com.solnerix.app.data.session.NotificationStore
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.util.PrayerLocation
import com.solnerix.app.util.PrayerTimes
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The salah hub, its settings, history and qibla: today's times and statuses, the stats, and
 * every change the person makes, written through [SalahStore]. Alarms are rescheduled after
 * each change that moves a time or a status.
 */
@HiltViewModel
class SalahViewModel @Inject constructor(
    private val store: SalahStore,
    private val notificationStore: NotificationStore,
    private val userSession: UserSession,
    @ApplicationContext private val appContext: Context,
) : ViewModel() {

    /**
     * Every update copies the current value, so any field a copy does not name keeps its previous
     * value.
     */
    private val _state: MutableState<SalahUiState> = mutableStateOf(SalahUiState())
    val state: State<SalahUiState> = _state

    /**
     * One pair per day from store.history; loadHistory filters each day's entries by prayer.
     */
    private val _history = mutableStateOf<List<Pair<Long, List<PrayerEntry>>>>(emptyList())
    val history: State<List<Pair<Long, List<PrayerEntry>>>> = _history

    /**
     * Seeded from the store at construction and overwritten by every refresh.
     */
    private val _settings = MutableStateFlow(store.settings)
    val settings: StateFlow<SalahSettings> = _settings

    private var started = false
    /**
     * Remembers the last history request so changed can repeat it; it stays null until loadHistory
     * is first called.
     */
    private var historyQuery: Pair<HistoryRange, String>? = null

    /**
     * refresh runs at construction, so state.loaded is already true before any screen calls start.
     */
    init { refresh() }

    /** Refreshes the state and, the first time only, listens to the unread-notification count. */
    fun start() {
        refresh()
        // started is set before the user lookup, so later calls never start the listener, even
        // when the first call found no signed-in user. The collection then runs until
        // viewModelScope is cancelled.
        if (started) return
        started = true
        val user = userSession.currentUser.value?.username ?: return
        viewModelScope.launch {
            notificationStore.listenToUnreadCount(user).collect {
                _state.value = _state.value.copy(unreadNotifications = it)
            }
        }
    }

    /** Re-reads today's times, statuses and stats from the store. */
    fun refresh(now: Long = System.currentTimeMillis()) {
        val loc = store.location
        // slots holds the day's named times. The previousStart fallback uses last, which throws if
        // yesterday has no slot named Isha.
        val slots = PrayerTimes.forDay(loc.latitude, loc.longitude, now)
        // Before today's Fajr the running prayer is yesterday's Isha.
        val previousStart = PrayerTimes.current(loc.latitude, loc.longitude, now)?.millis
            ?: PrayerTimes.forDay(loc.latitude, loc.longitude, now - DAY).last { it.name == "Isha" }.millis
        // Sunrise and sunset fall back to 0L when no slot has that name, and the Maghrib slot
        // gives the sunset time. The time-zone label uses the daylight-time name when now falls in
        // daylight time.
        _state.value = _state.value.copy(
            loaded = true,
            settings = store.settings,
            location = loc,
            timeZoneLabel = TimeZone.getDefault().let { it.getDisplayName(it.inDaylightTime(Date(now)), TimeZone.SHORT) },
            today = store.day(now, now),
            sunrise = slots.firstOrNull { it.name == "Sunrise" }?.millis ?: 0L,
            sunset = slots.firstOrNull { it.name == "Maghrib" }?.millis ?: 0L,
            next = PrayerTimes.next(loc.latitude, loc.longitude, now),
            previousStart = previousStart,
            gregorian = SimpleDateFormat("EEEE, d MMMM yyyy", Locale.getDefault()).format(Date(now)),
            hijri = IslamicCalendarInfo.hijri(now),
            badge = IslamicCalendarInfo.badge(now),
            week = store.week(now),
            monthly = store.monthly(now),
            lifetime = store.lifetime(now),
            recent = store.recent(10, now),
            verse = salahVerses.forToday(now),
            dailyReminder = dailyReminders.forToday(now),
        )
        // Set right after the UI state, so a settings collector sees the same settings the state
        // now holds.
        _settings.value = store.settings
    }

    // -- Statuses --------------------------------------------------------------

    /** Marks the prayer done now: on time inside its window, late after it. */
    fun markPrayed(entry: PrayerEntry) {
        // The store chooses the status. The toast only separates ON_TIME from every other result,
        // and any other result reads as late.
        val status = store.markPrayed(entry.prayer, store.parseDay(entry.dayKey))
        changed()
        showToast(if (status == PrayerStatus.ON_TIME) "${entry.prayer} prayed on time" else "${entry.prayer} marked late")
    }

    /** Sets a status after the fact; a known completion time is kept, none is invented. */
    fun setStatus(entry: PrayerEntry, status: PrayerStatus) {
        // Passes 0L as the time when the entry has no completion time.
        store.setRecord(entry.dayKey, entry.prayer, status, entry.completedAt ?: 0L)
        changed()
        showToast("${entry.prayer}: ${status.label}")
    }

    /** Drops the record, so the status follows the clock again. */
    fun clearStatus(entry: PrayerEntry) {
        store.clearRecord(entry.dayKey, entry.prayer)
        changed()
    }

    /**
     * Order matters. Alarms are rescheduled from the updated store, refresh then re-reads today's
     * rows, and any open history request is rerun with a fresh now so it shows the change.
     */
    private fun changed() {
        PrayerAlarms.reschedule(appContext, store)
        refresh()
        historyQuery?.let { (range, prayer) -> loadHistory(range, prayer) }
    }

    /** Day-by-day entries for [range], newest first; [prayer] "All" keeps every prayer. */
    fun loadHistory(range: HistoryRange, prayer: String, now: Long = System.currentTimeMillis()) {
        historyQuery = range to prayer
        // The window starts range.days - 1 days back so that today counts as one of the days. For
        // WEEK it runs from now - 6 × DAY through now, seven days in all. DAY is a Long, so YEAR's
        // 364 × DAY cannot overflow Int. Any prayer name other than "All" keeps every day, with an
        // empty list where nothing matched.
        _history.value = store.history(now, now - (range.days - 1) * DAY, now).map { (day, entries) ->
            day to if (prayer == "All") entries else entries.filter { it.prayer == prayer }
        }
    }

    // -- Settings and location -------------------------------------------------

    /** Applies [transform] to the saved settings, e.g. `updateSettings { copy(use24Hour = true) }`. */
    fun updateSettings(transform: SalahSettings.() -> SalahSettings) {
        // The settings are written before rescheduling, because the scheduler is given the store
        // and reads them from there.
        store.settings = store.settings.transform()
        PrayerAlarms.reschedule(appContext, store)
        refresh()
    }

    fun setCity(city: City) = setLocation(PrayerLocation(city.latitude, city.longitude, "${city.name}, ${city.country}", false))

    /**
     * A blank name becomes the coordinates at four decimals in Locale.US: 51.5 and -0.1 give
     * "51.5000, -0.1000".
     */
    fun setManualLocation(name: String, latitude: Double, longitude: Double) = setLocation(
        PrayerLocation(latitude, longitude, name.ifBlank { String.format(Locale.US, "%.4f, %.4f", latitude, longitude) }, false),
    )

    private fun setLocation(location: PrayerLocation) {
        store.location = location
        store.locationUpdatedAt = System.currentTimeMillis()
        PrayerAlarms.reschedule(appContext, store)
        refresh()
        showToast("Location set to ${location.label}")
    }

    /** Looks up where the phone is (the location permission is asked by the screen first). */
    fun locate() {
        // The locating flag blocks a second lookup while one is running, and a screen can show
        // progress from it.
        if (_state.value.locating) return
        _state.value = _state.value.copy(locating = true)
        viewModelScope.launch {
            val result = PrayerSetup(appContext, store).locate()
            _state.value = _state.value.copy(locating = false)
            // refresh runs for both results, so the state shows whatever the store now holds.
            refresh()
            showToast(
                when (result) {
                    is PrayerSetup.Located.Found -> "Location set to ${result.label}"
                    is PrayerSetup.Located.Failed -> result.message
                },
            )
        }
    }

    fun loadUpcomingEvents() {
        _state.value = _state.value.copy(upcomingEvents = IslamicCalendarInfo.upcoming())
    }

    // -- Reminders ---------------------------------------------------------------

    val exactAlarmsAllowed: Boolean
        get() = Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
            appContext.getSystemService(AlarmManager::class.java)?.canScheduleExactAlarms() == true

    /** The soonest reminder the settings turn on, for the settings screen's status line. */
    fun nextReminderText(): String {
        // Picks the earliest alarm the settings would schedule; an empty list gives the "off"
        // message. A daily reminder is named by its type and any other alarm by its prayer.
        val next = PrayerAlarms.nextAlarms(store).minByOrNull { it.at } ?: return "No reminders are on"
        val what = if (next.type == PrayerAlarms.Type.DAILY) "Daily reminder" else next.prayer
        return "Next reminder: $what, ${dayLabel(next.at)} at ${formatTime(next.at)}"
    }

    /** Posts a sample prayer notification at once. */
    fun testNotification() {
        // Uses the AT_TIME type for the sample and falls back to the first prayer name when the
        // state has no next prayer.
        PrayerAlarms.show(
            appContext, store, PrayerAlarms.Type.AT_TIME,
            _state.value.next?.name ?: PrayerTimes.prayerNames.first(), System.currentTimeMillis(),
        )
        showToast("Test notification sent")
    }

    // -- Text --------------------------------------------------------------------

    fun formatTime(millis: Long): String =
        SimpleDateFormat(if (store.settings.use24Hour) "HH:mm" else "h:mm a", Locale.getDefault()).format(Date(millis))

    /**
     * Compares store day keys instead of raw millis, so any time within today's key reads as
     * "Today". Yesterday's key comes from the current time minus one DAY, and every other day,
     * past or future, gets a short date.
     */
    fun dayLabel(millis: Long): String {
        val today = store.dayKey(System.currentTimeMillis())
        val key = store.dayKey(millis)
        return when (key) {
            today -> "Today"
            store.dayKey(System.currentTimeMillis() - DAY) -> "Yesterday"
            else -> SimpleDateFormat("EEE, d MMM", Locale.getDefault()).format(Date(millis))
        }
    }

    /** The progress message the hub's share action sends. */
    fun shareText(): String {
        val s = _state.value
        // isDone decides which statuses count. With 3 done of 5, a 12-day streak and 80% for the
        // month, the text reads "3 of 5 prayers today, a 12-day Salah streak and 80% this month".
        // The month part is dropped when monthly is null, and a missing lifetime gives a streak of
        // 0.
        val done = s.today.count { it.status.isDone() }
        val streak = s.lifetime?.currentStreak ?: 0
        return "Alhamdulillah, $done of ${s.today.size} prayers today, a $streak-day Salah streak" +
            (s.monthly?.let { " and ${it.percent}% this month" } ?: "") + ". Tracked with SolneRix."
    }

    /**
     * Reads and writes go through the UI state, so the toast is part of what the screens draw.
     */
    private var toast: String?
        get() = _state.value.toast
        set(value) { _state.value = _state.value.copy(toast = value) }

    private fun showToast(message: String) {
        toast = message
        viewModelScope.launch {
            delay(2000)
            // Clears only if the same message is still showing, so a newer toast is not cut short.
            // If A is shown at 0 s and B at 1.5 s, A's timer at 2 s leaves B alone and B's timer
            // clears it at 3.5 s. The same text shown twice is cleared by the first timer.
            if (toast == message) toast = null
        }
    }

    private companion object {
        /**
         * One day in milliseconds: 24 × 60 × 60 × 1000.
         */
        const val DAY = 86_400_000L
    }
}

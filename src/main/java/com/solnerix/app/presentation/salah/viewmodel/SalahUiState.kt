/*
 * Holds one immutable snapshot of the salah screen: settings and location, today's prayer entries
 * and times, Gregorian and Hijri dates, weekly, monthly and lifetime stats, reminders, events and
 * transient flags. Every field has a default, so a bare instance can be built and later changed
 * through copy.
 */
package com.solnerix.app.presentation.salah.viewmodel

import com.solnerix.app.data.salah.HijriDate
import com.solnerix.app.data.salah.LifetimeStats
import com.solnerix.app.data.salah.MonthlyStats
import com.solnerix.app.data.salah.PrayerEntry
import com.solnerix.app.data.salah.Reminder
import com.solnerix.app.data.salah.SalahSettings
import com.solnerix.app.data.salah.UpcomingEvent
import com.solnerix.app.data.salah.WeekDayState
import com.solnerix.app.data.salah.dailyReminders
import com.solnerix.app.data.salah.salahVerses
import com.solnerix.app.util.PrayerLocation
import com.solnerix.app.util.PrayerSlot
import com.solnerix.app.util.defaultPrayerLocation

data class SalahUiState(
    val loaded: Boolean = false,
    val settings: SalahSettings = SalahSettings(),
    val location: PrayerLocation = defaultPrayerLocation,
    val timeZoneLabel: String = "",

    val today: List<PrayerEntry> = emptyList(),
    val sunrise: Long = 0L,
    val sunset: Long = 0L,
    val next: PrayerSlot? = null,
    val previousStart: Long = 0L,

    val gregorian: String = "",
    val hijri: HijriDate? = null,
    val badge: String? = null,

    val week: List<WeekDayState> = emptyList(),
    val monthly: MonthlyStats? = null,
    val lifetime: LifetimeStats? = null,
    val recent: List<PrayerEntry> = emptyList(),
    val unreadNotifications: Int = 0,

    val verse: Reminder = salahVerses.first(),
    val dailyReminder: Reminder = dailyReminders.first(),
    val upcomingEvents: List<UpcomingEvent> = emptyList(),

    val locating: Boolean = false,
    val toast: String? = null
)

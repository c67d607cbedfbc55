/*
 * Immutable bundle of prayer preferences: the PrayerConfig used for calculation, clock format,
 * which prayers are enabled, and reminder, alarm, vibration, sound and location toggles.
 */
package com.solnerix.app.data.salah

import com.solnerix.app.util.PrayerConfig
import com.solnerix.app.util.PrayerTimes

/**
 * Every field is a val, so edits go through copy(); by default all names in
 * PrayerTimes.prayerNames are enabled.
 */
data class SalahSettings(
    val config: PrayerConfig = PrayerConfig(),
    val use24Hour: Boolean = false,
    val enabledPrayers: Set<String> = PrayerTimes.prayerNames.toSet(),
    val remindBeforeMinutes: Int = 15,
    val atPrayerTime: Boolean = true,
    val jumuahReminder: Boolean = true,
    val missedReminder: Boolean = true,
    val fajrAlarm: Boolean = false,
    val vibrate: Boolean = true,
    val sound: Boolean = true,
    val dailyReminder: Boolean = true,
    val dailyReminderAt: Int = 480,
    val autoLocation: Boolean = true
)

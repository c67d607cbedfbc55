/*
 * Builds a state transform that refreshes the home screen's time-dependent fields for one hour,
 * timestamp and location: greeting, Gregorian and Hijri dates, the day's prayers, the current and
 * next prayer, and the next jamaat.
 */
package com.solnerix.app.presentation.home.viewmodel

import com.solnerix.app.util.PrayerConfig
import com.solnerix.app.util.PrayerLocation
import com.solnerix.app.util.PrayerSlot
import com.solnerix.app.util.PrayerTimes
import com.solnerix.app.util.gregorianDate
import com.solnerix.app.util.hijriDate

internal class HomeViewModelRefreshDayUpdate(
    private val hour: Int,
    private val now: Long,
    private val loc: PrayerLocation,
    private val manual: Boolean,
    private val config: PrayerConfig,
    private val next: PrayerSlot,
) : (HomeUiState) -> HomeUiState {
    /**
     * The hour ranges pick the greeting, e.g. 14 gives "Good afternoon"; the else branch covers 0
     * to 3 and 21 to 23, so 2 gives "Peaceful night".
     */
    override fun invoke(s: HomeUiState) = s.copy(
        greeting = when (hour) {
            in 4..11 -> "Good morning"
            in 12..16 -> "Good afternoon"
            in 17..20 -> "Good evening"
            else -> "Peaceful night"
        },
        gregorian = gregorianDate(now),
        hijri = hijriDate(now),
        prayers = PrayerTimes.forDay(loc.latitude, loc.longitude, now),
        nextPrayer = next,
        currentPrayer = PrayerTimes.current(loc.latitude, loc.longitude, now)?.name,
        location = loc,
        prayerManual = manual,
        prayerSource = if (manual) {
            // The manual label depends only on whether any jamaat times are set; computed times
            // instead show the location, madhab and method.
            if (config.jamaatTimes.isEmpty()) "Manual times · set by you"
            else "Manual times · with jamaat"
        } else {
            "${loc.label} · ${config.madhab.shortLabel} · ${config.method.shortLabel}"
        },
        nextJamaat = PrayerTimes.jamaat(next.name, next.millis),
    )
}

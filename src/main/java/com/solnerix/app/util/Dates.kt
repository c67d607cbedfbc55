package com.solnerix.app.util

import com.solnerix.app.data.salah.IslamicCalendarInfo
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** The Hijri date at [millis], e.g. "1 Ramadan 1446 AH"; blank when the platform has no Islamic calendar. */
fun hijriDate(millis: Long): String = IslamicCalendarInfo.hijri(millis)?.toString() ?: ""

/** The date at [millis], e.g. "Saturday, 1 March 2025". */
fun gregorianDate(millis: Long): String = SimpleDateFormat("EEEE, d MMMM yyyy", Locale.ENGLISH).format(Date(millis))

/** The year that [cal]'s WEEK_OF_YEAR belongs to: week 1 in late December is next year's, week 52 or 53 in early January last year's. */
fun weekYear(cal: Calendar): Int {
    val week = cal.get(Calendar.WEEK_OF_YEAR)
    val month = cal.get(Calendar.MONTH)
    return cal.get(Calendar.YEAR) + when {
        month == Calendar.DECEMBER && week == 1 -> 1
        month == Calendar.JANUARY && week >= 52 -> -1
        else -> 0
    }
}

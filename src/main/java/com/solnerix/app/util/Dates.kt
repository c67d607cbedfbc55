package com.solnerix.app.util

import com.solnerix.app.data.salah.IslamicCalendarInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The Hijri date at [millis], e.g. "1 Ramadan 1446 AH"; blank when the platform has no Islamic calendar. */
fun hijriDate(millis: Long): String = IslamicCalendarInfo.hijri(millis)?.toString() ?: ""

/** The date at [millis], e.g. "Saturday, 1 March 2025". */
fun gregorianDate(millis: Long): String = SimpleDateFormat("EEEE, d MMMM yyyy", Locale.ENGLISH).format(Date(millis))

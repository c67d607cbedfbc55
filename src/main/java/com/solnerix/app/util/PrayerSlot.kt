package com.solnerix.app.util

/**
 * One entry in the day's list of times. [isPrayer] marks actual prayers as
 * opposed to other listed times.
 */
data class PrayerSlot(val name: String, val millis: Long, val isPrayer: Boolean = true)

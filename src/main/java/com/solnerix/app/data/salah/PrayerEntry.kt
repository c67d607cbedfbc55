package com.solnerix.app.data.salah

/**
 * One prayer of one day: its window [start, end), its status, and when it was marked done.
 * [recorded] is true when the status comes from a stored record rather than the clock.
 */
data class PrayerEntry(
    val prayer: String,
    val dayKey: String,
    val start: Long,
    val end: Long,
    val status: PrayerStatus,
    val completedAt: Long?,
    val recorded: Boolean,
)

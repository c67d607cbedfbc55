package com.solnerix.app.data.salah

/**
 * An occasion on a fixed Hijri date.
 * [hijriMonth] is 1-based to match [HijriDate].
 */
data class IslamicEvent(
    val name: String,
    val description: String,
    val hijriMonth: Int,
    val hijriDay: Int,
)

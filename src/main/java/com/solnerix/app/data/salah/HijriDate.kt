package com.solnerix.app.data.salah

/** A date on the Hijri calendar; [month] is 1-based (1 = Muharram). */
data class HijriDate(val day: Int, val month: Int, val year: Int) {
    /**
     * A month outside 1..12 gives an empty name instead of throwing.
     */
    val monthName: String get() = hijriMonthNames.getOrElse(month - 1) { "" }
    override fun toString(): String = "$day $monthName $year AH"
}

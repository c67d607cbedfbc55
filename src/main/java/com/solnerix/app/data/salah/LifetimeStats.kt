/*
 * Holds lifetime prayer-tracking counts and derives whole-number percentages of the total from
 * them.
 */
package com.solnerix.app.data.salah

data class LifetimeStats(
    val total: Int,
    val completed: Int,
    val onTime: Int,
    val late: Int,
    val missed: Int,
    val currentStreak: Int,
    val bestStreak: Int,
    val trackingDays: Int,
    val perPrayer: Map<String, Int>,
) {
    /**
     * Integer division truncates, so 2 of 3 gives 66; a zero total returns 0 instead of dividing.
     */
    val completionPercent get() = if (total == 0) 0 else completed * 100 / total
    val onTimePercent get() = if (total == 0) 0 else onTime * 100 / total
    val missedPercent get() = if (total == 0) 0 else missed * 100 / total
}

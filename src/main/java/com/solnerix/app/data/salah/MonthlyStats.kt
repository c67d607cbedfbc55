/*
 * Holds one month's prayer counts, percentage, weekly list and per-prayer map.
 */
package com.solnerix.app.data.salah

data class MonthlyStats(
    val completed: Int,
    val due: Int,
    val percent: Int,
    val fullDays: Int,
    val daysSoFar: Int,
    val weekly: List<Int>,
    val perPrayer: Map<String, Int>,
)

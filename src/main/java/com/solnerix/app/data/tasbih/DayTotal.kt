package com.solnerix.app.data.tasbih

/** One day in the last-7-days chart. */
data class DayTotal(val label: String, val dayKey: String, val total: Int, val isToday: Boolean)

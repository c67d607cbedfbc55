/*
 * Immutable per-day value holding a label, dayKey, done count, and today/future flags.
 */
package com.solnerix.app.data.salah

data class WeekDayState(val label: String, val dayKey: String, val done: Int, val isToday: Boolean, val isFuture: Boolean)

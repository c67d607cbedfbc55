/*
 * Holds the user's dua reminder preferences as one immutable value. A change means building a new
 * instance with copy.
 */
package com.solnerix.app.data.dua

/**
 * Each daypart pairs an on/off flag with an Int "At" value. The defaults rise from morning to
 * night.
 */
data class DuaReminderSettings(
    val duaOfDay: Boolean = true,
    val morning: Boolean = true,
    val morningAt: Int = 420,
    val afternoon: Boolean = false,
    val afternoonAt: Int = 780,
    val evening: Boolean = true,
    val eveningAt: Int = 1080,
    val night: Boolean = false,
    val nightAt: Int = 1260,
    val streakReminder: Boolean = true,
    val goalReminder: Boolean = true,
    val fridayReminder: Boolean = true,
)

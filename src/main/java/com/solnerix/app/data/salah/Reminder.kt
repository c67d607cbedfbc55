package com.solnerix.app.data.salah

/**
 * A single guidance reminder.
 *
 * @property text Human-readable reminder text.
 * @property source The basis for the reminder.
 * @property kind Classification of the reminder.
 */
data class Reminder(
    val text: String,
    val source: String,
    val kind: String,
)

package com.solnerix.app.presentation.salah.screen

import com.solnerix.app.data.salah.SalahSettings

/** Sets a new reminder time in minutes-since-midnight and enables the reminder. */
class SalahReminderTimeUpdate(private val h: Int, private val m: Int) : (SalahSettings) -> SalahSettings {
    /**
     * For example, 6:30 becomes 6 * 60 + 30 = 390. Choosing a time also switches the reminder on.
     */
    override fun invoke(settings: SalahSettings): SalahSettings =
        settings.copy(dailyReminder = true, dailyReminderAt = h * 60 + m)
}

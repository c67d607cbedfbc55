package com.solnerix.app.presentation.salah.screen

import com.solnerix.app.data.salah.SalahSettings

/** Sets whether the reminder is on, leaving other settings untouched. */
class SalahReminderEnabledUpdate(private val on: Boolean) : (SalahSettings) -> SalahSettings {
    /**
     * copy keeps every other field, so turning the reminder off preserves dailyReminderAt.
     */
    override fun invoke(settings: SalahSettings): SalahSettings = settings.copy(dailyReminder = on)
}

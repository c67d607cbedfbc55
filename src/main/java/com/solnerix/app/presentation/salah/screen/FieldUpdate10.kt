package com.solnerix.app.presentation.salah.screen

import com.solnerix.app.data.salah.SalahSettings

internal class FieldUpdate10(val value: Boolean) : (SalahSettings) -> SalahSettings {
    override fun invoke(settings: SalahSettings): SalahSettings {
        // Only dailyReminder changes. The rest of the settings are copied unchanged.
        return settings.copy(dailyReminder = value)
    }

}

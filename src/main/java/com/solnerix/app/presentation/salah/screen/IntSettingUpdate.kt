package com.solnerix.app.presentation.salah.screen

import com.solnerix.app.data.salah.SalahSettings

internal class IntSettingUpdate(val value: Int) : (SalahSettings) -> SalahSettings {
    override fun invoke(settings: SalahSettings): SalahSettings {
        // Only remindBeforeMinutes changes. copy keeps every other setting, and the value is
        // stored as given.
        return settings.copy(remindBeforeMinutes = value)
    }

}

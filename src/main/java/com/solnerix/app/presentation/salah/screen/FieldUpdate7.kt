package com.solnerix.app.presentation.salah.screen

import com.solnerix.app.data.salah.SalahSettings

internal class FieldUpdate7(val value: Boolean) : (SalahSettings) -> SalahSettings {
    override fun invoke(settings: SalahSettings): SalahSettings {
        // Changes only enableAutoMaghribAlarm, leaving autoMaghribHoldMinutes and the other
        // settings untouched.
        return settings.copy(enableAutoMaghribAlarm = value)
    }

}

package com.solnerix.app.presentation.salah.screen

import com.solnerix.app.data.salah.SalahSettings

internal class FieldUpdate8(val value: Boolean) : (SalahSettings) -> SalahSettings {
    override fun invoke(settings: SalahSettings): SalahSettings {
        // Only sound changes. The rest of the settings are copied unchanged.
        return settings.copy(sound = value)
    }

}

package com.solnerix.app.presentation.salah.screen

import com.solnerix.app.data.salah.SalahSettings

internal class FieldUpdate4(val value: Boolean) : (SalahSettings) -> SalahSettings {
    override fun invoke(settings: SalahSettings): SalahSettings {
        // Returns a copy with only showGregorianDate replaced. Other settings keep their values.
        return settings.copy(showGregorianDate = value)
    }

}

package com.solnerix.app.presentation.salah.screen

import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel

/** Turns the daily reminder on or off. */
class SalahReminderToggle(private val viewModel: SalahViewModel) : (Boolean) -> Unit {
    override fun invoke(on: Boolean) {
        // The update is passed as a function, which the view model applies to its settings.
        viewModel.updateSettings(SalahReminderEnabledUpdate(on))
    }
}

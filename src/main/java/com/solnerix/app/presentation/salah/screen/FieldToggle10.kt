package com.solnerix.app.presentation.salah.screen

import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel

internal class FieldToggle10(
    val viewModel: SalahViewModel
) : (Boolean) -> Unit {
    override fun invoke(
        value: Boolean
    ) {
        // Passes the switch state on as a FieldUpdate10 transform.
        viewModel.updateSettings(FieldUpdate10(value))
    }

}

package com.solnerix.app.presentation.salah.screen

import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel

internal class FieldToggle8(
    val viewModel: SalahViewModel
) : (Boolean) -> Unit {
    override fun invoke(
        value: Boolean
    ) {
        // Passes the switch state on as a FieldUpdate8 transform.
        viewModel.updateSettings(FieldUpdate8(value))
    }

}

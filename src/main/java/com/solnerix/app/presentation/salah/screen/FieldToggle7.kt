/*
 * Switch callback for fajrAlarm: each Boolean it receives goes to the view model wrapped in
 * FieldUpdate7.
 */
package com.solnerix.app.presentation.salah.screen

import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel

internal class FieldToggle7(
    val viewModel: SalahViewModel
) : (Boolean) -> Unit {
    override fun invoke(
        value: Boolean
    ) {
        viewModel.updateSettings(FieldUpdate7(value))
    }

}

/*
 * Switch callback for atPrayerTime: each Boolean it receives goes to the view model wrapped in
 * FieldUpdate4.
 */
package com.solnerix.app.presentation.salah.screen

import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel

internal class FieldToggle4(
    val viewModel: SalahViewModel
) : (Boolean) -> Unit {
    override fun invoke(
        value: Boolean
    ) {
        viewModel.updateSettings(FieldUpdate4(value))
    }

}

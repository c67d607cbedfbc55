/*
 * Switch callback for jumuahReminder: each Boolean it receives goes to the view model wrapped in
 * FieldUpdate6.
 */
package com.solnerix.app.presentation.salah.screen

import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel

internal class FieldToggle6(
    val viewModel: SalahViewModel
) : (Boolean) -> Unit {
    override fun invoke(
        value: Boolean
    ) {
        viewModel.updateSettings(FieldUpdate6(value))
    }

}

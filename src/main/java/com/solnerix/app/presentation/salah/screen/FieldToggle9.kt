/*
 * Switch callback for vibrate: each Boolean it receives goes to the view model wrapped in
 * FieldUpdate9.
 */
package com.solnerix.app.presentation.salah.screen

import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel

internal class FieldToggle9(
    val viewModel: SalahViewModel
) : (Boolean) -> Unit {
    override fun invoke(
        value: Boolean
    ) {
        viewModel.updateSettings(FieldUpdate9(value))
    }

}

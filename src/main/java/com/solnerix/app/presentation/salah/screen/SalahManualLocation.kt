/*
 * Passes name, la and lo to the view model unchanged, with no checks or rounding here, and then
 * sets the shared sheet state to null so the picker closes.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel

/** Saves a hand-entered location, then closes the picker. */
class SalahManualLocation(
    private val viewModel: SalahViewModel,
    private val sheet: MutableState<SalahSheet?>
) : (String, Double, Double) -> Unit {
    override fun invoke(name: String, la: Double, lo: Double) {
        viewModel.setManualLocation(name, la, lo)
        setSalahSheet(sheet, null)
    }
}

/*
 * Click action that opens the location sheet by setting the shared sheet holder to LOCATION.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.runtime.MutableState

internal class OpenLocationSheet(
    private val sheet: MutableState<SalahSheet?>,
) : () -> Unit {
    override fun invoke() {
        sheet.value = SalahSheet.LOCATION
    }
}

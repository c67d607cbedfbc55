package com.solnerix.app.presentation.salah.screen

import androidx.compose.runtime.MutableState

/** Dismisses the active Salah bottom sheet by clearing it. */
class SalahSheetDismiss(private val sheet: MutableState<SalahSheet?>) : () -> Unit {
    /**
     * Setting the sheet to null is what closes it.
     */
    override fun invoke() {
        setSalahSheet(sheet, null)
    }
}

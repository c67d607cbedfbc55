/*
 * Sets the screen's shared sheet state to LOCATION through setSalahScreenSheet and does nothing
 * else.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.runtime.MutableState

internal class SalahScreenLocationSheet(
    private val sheetDelegate: MutableState<SalahSheet?>
) : Function0<Unit> {
    override fun invoke() {
        setSalahScreenSheet(sheetDelegate, SalahSheet.LOCATION)
    }
}

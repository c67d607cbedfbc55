/*
 * Starts loading upcoming events on the view model, then sets the shared sheet state to CALENDAR.
 * The load is requested before the sheet state changes.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.runtime.MutableState

import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel

internal class SalahScreenCalendarSheet(
    private val viewModel: SalahViewModel,
    private val sheetDelegate: MutableState<SalahSheet?>
) : Function0<Unit> {
    override fun invoke() {
        viewModel.loadUpcomingEvents()
        setSalahScreenSheet(sheetDelegate, SalahSheet.CALENDAR)
    }
}

/*
 * Click action that first asks the view model to load upcoming events and then shows the calendar
 * sheet by setting the shared sheet holder to CALENDAR.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel

internal class LoadUpcomingEventsAndOpenCalendar(
    private val viewModel: SalahViewModel,
    private val sheet: MutableState<SalahSheet?>,
) : () -> Unit {
    override fun invoke() {
        viewModel.loadUpcomingEvents()
        sheet.value = SalahSheet.CALENDAR
    }
}

/*
 * Holds one PrayerEntry fixed at construction and forwards whichever PrayerStatus the caller picks
 * for it to the view model, then sets the shared sheet state to null.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.data.salah.PrayerEntry
import com.solnerix.app.data.salah.PrayerStatus
import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel

/** Applies the chosen status, then closes the sheet. */
class SalahSetStatus(
    private val viewModel: SalahViewModel,
    private val live: PrayerEntry,
    private val sheet: MutableState<SalahSheet?>
) : (PrayerStatus) -> Unit {
    override fun invoke(s: PrayerStatus) {
        viewModel.setStatus(live, s)
        setSalahSheet(sheet, null)
    }
}

/*
 * Binds one PrayerEntry at construction, so each call of this no-argument callback clears that
 * same entry's status through the view model and then sets the shared sheet state to null.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.data.salah.PrayerEntry
import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel

/** Clears the prayer's status, then closes the sheet. */
class SalahClearStatus(
    private val viewModel: SalahViewModel,
    private val live: PrayerEntry,
    private val sheet: MutableState<SalahSheet?>
) : () -> Unit {
    override fun invoke() {
        viewModel.clearStatus(live)
        setSalahSheet(sheet, null)
    }
}

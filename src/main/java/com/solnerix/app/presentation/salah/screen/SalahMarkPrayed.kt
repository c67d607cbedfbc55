/*
 * Holds one PrayerEntry fixed at construction; each call marks that same entry through the view
 * model and then sets the shared sheet state to null, in that order.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.data.salah.PrayerEntry
import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel

/** Marks the prayer as prayed, then closes the sheet. */
class SalahMarkPrayed(
    private val viewModel: SalahViewModel,
    private val live: PrayerEntry,
    private val sheet: MutableState<SalahSheet?>
) : () -> Unit {
    override fun invoke() {
        viewModel.markPrayed(live)
        setSalahSheet(sheet, null)
    }
}

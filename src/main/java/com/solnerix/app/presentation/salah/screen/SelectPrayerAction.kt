/*
 * Selection handler for the prayer grid. It stores the chosen entry in sheetEntry and then
 * switches the shared sheet holder to PRAYER, so that the sheet is shown for that entry.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.data.salah.PrayerEntry

internal class SelectPrayerAction(
    private val sheetEntry: MutableState<PrayerEntry?>,
    private val sheet: MutableState<SalahSheet?>,
) : (PrayerEntry) -> Unit {
    override fun invoke(entry: PrayerEntry) {
        sheetEntry.value = entry
        sheet.value = SalahSheet.PRAYER
    }
}

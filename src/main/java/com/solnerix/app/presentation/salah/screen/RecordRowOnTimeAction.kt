/*
 * Menu click handler for a record row. It closes the row menu through setRecordRowMenu, then
 * reports the stored entry to onSet with the ON_TIME status.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.runtime.MutableState

import com.solnerix.app.data.salah.PrayerEntry
import com.solnerix.app.data.salah.PrayerStatus

internal class RecordRowOnTimeAction(
    private val onSet: (PrayerEntry, PrayerStatus) -> Unit,
    private val entry: PrayerEntry,
    private val menuDelegate: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        setRecordRowMenu(menuDelegate, false)
        onSet(entry, PrayerStatus.ON_TIME)
    }
}

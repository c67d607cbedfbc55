/*
 * Menu click handler for a record row. It closes the row menu through its shared state first, then
 * passes the stored entry to the clear callback.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.runtime.MutableState

import com.solnerix.app.data.salah.PrayerEntry

internal class RecordRowClearAction(
    private val onClear: (PrayerEntry) -> Unit,
    private val entry: PrayerEntry,
    private val menuDelegate: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        setRecordRowMenu(menuDelegate, false)
        onClear(entry)
    }
}

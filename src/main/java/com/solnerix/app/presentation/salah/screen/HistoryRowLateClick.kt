/*
 * Click handler for a history row's menu that closes the menu by setting the shared flag to false,
 * then passes PrayerStatus.LATE to the row's status callback.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.data.salah.PrayerStatus

internal class HistoryRowLateClick(private val onSet: (PrayerStatus) -> Unit, private val menuState: MutableState<Boolean>) : Function0<Unit> {
    override operator fun invoke() {
        menuState.value = false
        onSet(PrayerStatus.LATE)
    }
}

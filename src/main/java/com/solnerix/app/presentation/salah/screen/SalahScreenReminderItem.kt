/*
 * Shows the daily reminder card as a lazy list item, and its edit action selects the reminder
 * sheet in the sheet state shared with the screen.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.solnerix.app.presentation.salah.viewmodel.SalahUiState

internal class SalahScreenReminderItem(
    private val stateDelegate: State<SalahUiState>,
    private val sheetDelegate: MutableState<SalahSheet?>,
) {
    @Composable
    fun LazyItemScope.invoke() {
        val state by stateDelegate
        // Delegated as var so onEdit can write the shared MutableState, and any composable reading
        // that state recomposes.
        var sheet by sheetDelegate
        com.solnerix.app.presentation.salah.screen.DailyReminderCard(
            state = state,
            onEdit = { sheet = SalahSheet.REMINDER }
        )
    }
}

/*
 * Lazy-list item that draws the prayer grid from the current UI state and the clock, and formats
 * times through the view model. Picking a prayer writes to two shared holders: first the chosen
 * entry, then the sheet kind. This lets the prayer sheet find its entry.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.solnerix.app.data.salah.PrayerEntry
import com.solnerix.app.presentation.salah.viewmodel.SalahUiState
import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel

internal class PrayerGridItem(
    private val now: State<Long>,
    private val viewModel: SalahViewModel,
    private val state: State<SalahUiState>,
    private val sheetEntry: MutableState<PrayerEntry?>,
    private val sheet: MutableState<SalahSheet?>,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        PrayerGrid(
            state = state.value,
            now = now,
            formatTime = PrayerTimeFormatter(viewModel),
            onSelect = remember { SelectPrayerAction(sheetEntry, sheet) },
        )
    }
}

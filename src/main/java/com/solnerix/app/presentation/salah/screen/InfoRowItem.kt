/*
 * Puts the info row into the lazy list and draws it from the current Salah UI state. Its three
 * buttons are wired to actions: calendar and location change the shared sheet holder, and settings
 * goes through the caller's onOpen callback. The location and settings actions are remembered
 * across recompositions. The calendar action is built anew on each composition.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.solnerix.app.presentation.salah.viewmodel.SalahUiState
import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel

internal class InfoRowItem(
    private val onOpen: (String) -> Unit,
    private val state: State<SalahUiState>,
    private val viewModel: SalahViewModel,
    private val sheet: MutableState<SalahSheet?>,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        InfoRow(
            state = state.value,
            onOpenCalendar = LoadUpcomingEventsAndOpenCalendar(viewModel, sheet),
            onOpenLocation = remember { OpenLocationSheet(sheet) },
            onOpenSettings = remember(onOpen) { OpenSettings(onOpen) },
        )
    }
}

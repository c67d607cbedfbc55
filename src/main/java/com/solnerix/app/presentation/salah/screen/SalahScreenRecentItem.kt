/*
 * Shows the recent prayers card as a lazy list item; it reads the shared UI state, gets time and
 * day formatting from the view model and forwards status edits back to it.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import com.solnerix.app.presentation.salah.viewmodel.SalahUiState
import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel

internal class SalahScreenRecentItem(
    private val viewModel: SalahViewModel,
    private val onOpen: (String) -> Unit,
    private val stateDelegate: State<SalahUiState>,
) {
    @Composable
    fun LazyItemScope.invoke() {
        val state by stateDelegate
        // Bound method reference, so formatting runs in the view model.
        val formatTime = viewModel::formatTime
        val onOpen = onOpen
        com.solnerix.app.presentation.salah.screen.RecentCard(
            state = state,
            formatTime = formatTime,
            dayLabel = viewModel::dayLabel,
            onOpen = { onOpen("salah_history") },
            onSetStatus = { e, s -> viewModel.setStatus(e, s) },
            onClearStatus = { viewModel.clearStatus(it) }
        )
    }
}

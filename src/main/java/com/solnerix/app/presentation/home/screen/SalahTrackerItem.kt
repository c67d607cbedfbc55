/*
 * Renders the daily salah tracker as a lazy list item from the current home UI state. Each toggle
 * from the tracker arrives as a String and goes to the view model through TogglePrayedAction.
 */
package com.solnerix.app.presentation.home.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnerix.app.presentation.home.viewmodel.HomeUiState
import com.solnerix.app.presentation.home.viewmodel.HomeViewModel

/**
 * The daily salah tracker.
 */
internal class SalahTrackerItem(
    private val uiState: State<HomeUiState>,
    private val viewModel: HomeViewModel,
) {
    @Composable
    fun invoke(item: LazyItemScope) {
        // A new TogglePrayedAction, holding only the view model, is built on each composition; the
        // zero top padding leaves only the 14 dp sides.
        SalahTracker(
            state = uiState.value,
            onToggle = TogglePrayedAction(viewModel),
            modifier = Modifier
                .padding(horizontal = 14.dp)
                .padding(top = 0.dp),
        )
    }
}

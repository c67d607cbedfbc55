/*
 * Lazy-list item that draws the next-prayer card from the current UI state and the clock. Time
 * text comes from the view model through a small formatter object.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.solnerix.app.presentation.salah.viewmodel.SalahUiState
import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel

internal class NextPrayerItem(
    private val now: State<Long>,
    private val viewModel: SalahViewModel,
    private val state: State<SalahUiState>,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // now is passed as the State holder, not its value, so only code inside the card that
        // reads now.value recomposes when the clock changes.
        NextPrayerCard(
            state = state.value,
            now = now,
            formatTime = NextPrayerTimeFormatter(viewModel),
        )
    }
}

/*
 * Lazy-list item that draws the monthly card. It reads state.value during composition, so the card
 * recomposes whenever the Salah UI state changes.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.solnerix.app.presentation.salah.viewmodel.SalahUiState

internal class MonthlyCardItem(
    private val state: State<SalahUiState>,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        MonthlyCard(state = state.value)
    }
}

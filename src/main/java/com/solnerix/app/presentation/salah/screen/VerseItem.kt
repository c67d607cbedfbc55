/*
 * Lazy-list item that shows the verse card. It reads state.value during composition, so the card
 * is redrawn whenever the Salah UI state changes.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.solnerix.app.presentation.salah.viewmodel.SalahUiState

internal class VerseItem(
    private val state: State<SalahUiState>,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        VerseCard(state = state.value)
    }
}

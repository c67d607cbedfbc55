/*
 * Renders the Ayah card as a lazy list item, reading the current home UI state from the State held
 * by this instance.
 */
package com.solnerix.app.presentation.home.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnerix.app.presentation.home.viewmodel.HomeUiState

/**
 * The Ayah card.
 */
internal class AyahItem(
    private val uiState: State<HomeUiState>,
) {
    /**
     * The LazyItemScope argument is ignored; the card is built only from the held state.
     */
    @Composable
    fun invoke(item: LazyItemScope) {
        // Reading uiState.value during composition makes this item recompose when that state
        // changes.
        AyahCard(
            state = uiState.value,
            modifier = Modifier
                .padding(horizontal = 14.dp, vertical = 14.dp),
        )
    }
}

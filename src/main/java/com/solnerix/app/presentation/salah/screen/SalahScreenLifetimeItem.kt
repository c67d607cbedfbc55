/*
 * Shows the lifetime card as a lazy list item, with its open action routed to the salah_history
 * destination through the shared onOpen callback.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import com.solnerix.app.presentation.salah.viewmodel.SalahUiState

internal class SalahScreenLifetimeItem(
    private val onOpen: (String) -> Unit,
    private val stateDelegate: State<SalahUiState>,
) {
    @Composable
    fun LazyItemScope.invoke() {
        val state by stateDelegate
        // The local shadows the property, so the lambda below captures only the callback.
        val onOpen = onOpen
        com.solnerix.app.presentation.salah.screen.LifetimeCard(
            state = state,
            onOpen = { onOpen("salah_history") }
        )
    }
}

/*
 * Shows the hero banner as a lazy list item, passing HeroBanner the whole current UI state.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import com.solnerix.app.presentation.salah.viewmodel.SalahUiState

internal class SalahScreenHeroItem(
    private val stateDelegate: State<SalahUiState>,
) {
    @Composable
    fun LazyItemScope.invoke() {
        // Read by delegation so the banner recomposes on each state change.
        val state by stateDelegate
        HeroBanner(state)
    }
}

/*
 * Lazy-list item that draws the streak card from the current UI state. It also gives the card a
 * share action bound to the context and the view model that this item holds.
 */
package com.solnerix.app.presentation.salah.screen

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.solnerix.app.presentation.salah.viewmodel.SalahUiState
import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel

internal class StreakCardItem(
    private val state: State<SalahUiState>,
    private val context: Context,
    private val viewModel: SalahViewModel,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // A new ShareStreakAction is created on every composition. It carries the context and view
        // model captured by this item.
        StreakCard(
            state = state.value,
            onShareStreak = ShareStreakAction(context, viewModel),
        )
    }
}

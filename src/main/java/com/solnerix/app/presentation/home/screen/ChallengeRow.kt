/*
 * Lays out one lazy-list row with a hadith card and a challenge card side by side, both fed from
 * the current home UI state. Reading state.value inside Content makes the row recompose whenever
 * that state changes. The challenge card's toggle reaches the view model through
 * ToggleChallengeAction.
 */
package com.solnerix.app.presentation.home.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnerix.app.presentation.home.viewmodel.HomeUiState
import com.solnerix.app.presentation.home.viewmodel.HomeViewModel

internal class ChallengeRow(
    private val state: State<HomeUiState>,
    private val viewModel: HomeViewModel
) {
    @Composable
    fun LazyItemScope.Content() {
        // Intrinsic min height sizes the row to the taller card's minimum height, and
        // fillMaxHeight on each child stretches both cards to it so their edges line up; weight 1f
        // gives each card half the width left after the 10dp gap.
        Row(
            Modifier
                .padding(horizontal = 14.dp)
                .fillMaxWidth()
                .height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            HadithCard(state.value, Modifier.weight(1f).fillMaxHeight())
            ChallengeCard(
                state.value,
                ToggleChallengeAction(viewModel),
                Modifier.weight(1f).fillMaxHeight()
            )
        }
    }
}

/*
 * Reducer that refreshes today's prayed set, tasbih count and challenge flag by reading dailyDeen
 * each time it is applied.
 */
package com.solnerix.app.presentation.home.viewmodel

internal class TickerUpdate(private val viewModel: HomeViewModel): (HomeUiState) -> HomeUiState {
    override fun invoke(it: HomeUiState) = it.copy(
        prayedToday      = viewModel.dailyDeen.prayedToday(),
        tasbihCount      = viewModel.dailyDeen.tasbihToday(),
        challengeDone      = viewModel.dailyDeen.challengeDoneToday(),
    )
}

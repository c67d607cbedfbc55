/*
 * Reducer that stores the updated prayed set and recomputes the salah streak from dailyDeen when
 * applied.
 */
package com.solnerix.app.presentation.home.viewmodel

internal class PrayedToggle(private val updated: Set<String>, private val viewModel: HomeViewModel): (HomeUiState) -> HomeUiState {
    override fun invoke(it: HomeUiState) = it.copy(
        prayedToday = updated,
        salahStreak = viewModel.dailyDeen.salahStreak()
    )
}

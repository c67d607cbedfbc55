/*
 * Wraps a fixed count as a state transform that overwrites tasbihCount.
 */
package com.solnerix.app.presentation.home.viewmodel

private class HomeViewModelSetTasbihUpdate(
    private val count: Int,
) : (HomeUiState) -> HomeUiState {
    override fun invoke(s: HomeUiState) = s.copy(tasbihCount = count)
}

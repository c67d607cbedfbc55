/*
 * Reducer that marks prayer times as manually set in home state.
 */
package com.solnerix.app.presentation.home.viewmodel

internal object AutomaticTimesDisable : (HomeUiState) -> HomeUiState {
    override fun invoke(it: HomeUiState) = it.copy(prayerManual = true)
}

/*
 * Reducer that clears the manual flag so prayer times are automatic.
 */
package com.solnerix.app.presentation.home.viewmodel

internal object AutomaticTimesEnable : (HomeUiState) -> HomeUiState {
    override fun invoke(it: HomeUiState) = it.copy(prayerManual = false)
}

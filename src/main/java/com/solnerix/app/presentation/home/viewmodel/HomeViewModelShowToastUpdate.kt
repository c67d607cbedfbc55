/*
 * Turns a message into a state transform that sets the notice field.
 */
package com.solnerix.app.presentation.home.viewmodel

private class HomeViewModelShowToastUpdate(
    private val message: String,
) : (HomeUiState) -> HomeUiState {
    override fun invoke(s: HomeUiState) = s.copy(notice = message)
}

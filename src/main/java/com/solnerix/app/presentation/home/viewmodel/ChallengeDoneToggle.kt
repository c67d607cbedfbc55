/*
 * Reducer that sets the challenge-done flag to the value given at construction.
 */
package com.solnerix.app.presentation.home.viewmodel

internal class ChallengeDoneToggle(private val done: Boolean): (HomeUiState) -> HomeUiState {
    override fun invoke(it: HomeUiState) = it.copy(challengeDone = done)
}

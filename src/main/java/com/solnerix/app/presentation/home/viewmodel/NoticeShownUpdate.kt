/*
 * Clears the pending notice from the home state once shown.
 */
package com.solnerix.app.presentation.home.viewmodel

private object NoticeShownUpdate : (HomeUiState) -> HomeUiState {
    override fun invoke(it: HomeUiState): HomeUiState = it.copy(notice = null)
}

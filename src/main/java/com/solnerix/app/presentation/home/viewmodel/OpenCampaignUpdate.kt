/*
 * Clears the campaign from the home state when it is opened.
 */
package com.solnerix.app.presentation.home.viewmodel

private object OpenCampaignUpdate : (HomeUiState) -> HomeUiState {
    override fun invoke(it: HomeUiState): HomeUiState = it.copy(campaign = null)
}

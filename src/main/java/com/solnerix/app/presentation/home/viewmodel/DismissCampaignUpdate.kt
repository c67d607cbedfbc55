/*
 * Clears the campaign from the home state so it stops showing.
 */
package com.solnerix.app.presentation.home.viewmodel

private object DismissCampaignUpdate : (HomeUiState) -> HomeUiState {
    override fun invoke(it: HomeUiState): HomeUiState = it.copy(campaign = null)
}

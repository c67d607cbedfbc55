package com.solnerix.app.presentation.home.viewmodel

import com.solnerix.app.data.creator.AdsLive
import kotlinx.coroutines.flow.FlowCollector

internal class AdsCollector<T>(
    private val viewModel: HomeViewModel,
) : FlowCollector<List<AdsLive.LiveAd>> {
    /**
     * Each emission picks the home and story ads again for the current user and interest snapshot.
     */
    override suspend fun emit(list: List<AdsLive.LiveAd>) {
        val live = AdsLive
        viewModel.interests.snapshot().let { profile ->
            val user = viewModel.userSession.currentUser.value
            // Read before the update so an ad already on screen stays while it still matches.
            val current = viewModel._uiState.value
            viewModel.update(HomeUiStateWithAds(live, user, profile, current))
        }
    }
}

// Keeps the ad already shown if it is still among the candidates, otherwise picks a random one.
internal fun pickAd(list: List<AdsLive.LiveAd>, current: AdsLive.LiveAd?): AdsLive.LiveAd? =
    list.find { it.id == current?.id } ?: list.randomOrNull()

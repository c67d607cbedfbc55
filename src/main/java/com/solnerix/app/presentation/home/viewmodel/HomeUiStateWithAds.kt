/*
 * Reducer that fills the home and stories sponsored slots from live ads matched against the user
 * and the interest snapshot.
 */
package com.solnerix.app.presentation.home.viewmodel

import com.solnerix.app.data.creator.AdsLive
import com.solnerix.app.data.session.InterestSnapshot
import com.solnerix.app.data.session.RegisteredUser

internal class HomeUiStateWithAds(
    private val live: AdsLive,
    private val user: RegisteredUser?,
    private val profile: InterestSnapshot,
    private val current: HomeUiState,
) : (HomeUiState) -> HomeUiState {
    /**
     * pickAd keeps each slot's current ad while it still matches; with no matches the slot becomes
     * null.
     */
    override fun invoke(it: HomeUiState) = it.copy(
        sponsoredHome = pickAd(live.matching("home", user, profile), current.sponsoredHome),
        sponsoredStory = pickAd(live.matching("stories", user, profile), current.sponsoredStory),
    )
}

/*
 * Replaces the shown reel list and its has-more flag together in one state copy, leaving every
 * other field as it was.
 */
package com.solnerix.app.presentation.home.viewmodel

import com.solnerix.app.domain.model.ReelItem

private class HomeViewModelShowForYouUpdate(
    private val shown: List<ReelItem>,
    private val hasMore: Boolean,
) : (HomeUiState) -> HomeUiState {
    override fun invoke(s: HomeUiState) = s.copy(
        reels = shown,
        reelsHasMore = hasMore,
    )
}

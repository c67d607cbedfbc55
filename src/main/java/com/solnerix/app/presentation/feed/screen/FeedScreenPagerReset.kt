package com.solnerix.app.presentation.feed.screen

import androidx.compose.foundation.pager.PagerState
import com.solnerix.app.presentation.feed.viewmodel.FeedViewModel

/**
 * If the pager is already on page 0, reload data; otherwise animate to page 0.
 */
internal suspend fun resetPagerToFirstPage(
    pagerState: PagerState,
    viewModel: FeedViewModel,
) {
    // Both checks are needed: on page 0 but mid-swipe, the offset is nonzero, so it animates back
    // instead of refreshing.
    if (pagerState.currentPage == 0 && pagerState.currentPageOffsetFraction == 0f) {
        viewModel.refresh()
    } else {
        pagerState.animateScrollToPage(0)
    }
}

/*
 * Animates the pager back to page 0, suspending until the scroll finishes.
 */
package com.solnerix.app.presentation.feed.screen

import androidx.compose.foundation.pager.PagerState

private suspend fun scrollToFirstPage(pagerState: PagerState) {
    pagerState.animateScrollToPage(0)
}

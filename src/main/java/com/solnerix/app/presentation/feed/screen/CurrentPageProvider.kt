/*
 * Returns the pager's current page at each call, not a captured value.
 */
package com.solnerix.app.presentation.feed.screen

import androidx.compose.foundation.pager.PagerState

internal class CurrentPageProvider(
    private val pagerState: PagerState,
) : () -> Int {
    override fun invoke(): Int = pagerState.currentPage
}

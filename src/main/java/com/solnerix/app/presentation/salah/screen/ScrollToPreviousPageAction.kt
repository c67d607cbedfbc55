/*
 * Launches a coroutine on the given scope that animates the pager to the page before the current
 * one, because animateScrollToPage suspends.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ScrollToPreviousPageAction(
    private val scope: CoroutineScope,
    private val pager: PagerState,
) : Function0<Unit> {
    override fun invoke() {
        scope.launch { pager.animateScrollToPage(pager.currentPage - 1) }
    }
}

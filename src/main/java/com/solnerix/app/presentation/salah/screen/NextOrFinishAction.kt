/*
 * Runs as a button callback: when built for the last page it resets the wudu step to 0 before
 * calling onBack, and otherwise it launches an animated scroll to the next page.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class NextOrFinishAction(
    private val last: Boolean,
    private val viewModel: SalahGuideViewModel,
    private val onBack: Function0<Unit>,
    private val scope: CoroutineScope,
    private val pager: PagerState,
) : Function0<Unit> {
    override fun invoke() {
        if (last) {
            viewModel.setWuduStep(0)
            onBack()
        } else {
            scope.launch { pager.animateScrollToPage(pager.currentPage + 1) }
        }
    }
}

/*
 * Animates the pager to one fixed page when invoked.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class WuduScrollAction(
    private val scope: CoroutineScope,
    private val pager: PagerState,
    private val page: Int,
) : () -> Unit {
    override fun invoke() {
        // A coroutine is launched because animateScrollToPage suspends and a plain callback cannot
        // call it directly.
        scope.launch {
            pager.animateScrollToPage(page)
        }
    }
}

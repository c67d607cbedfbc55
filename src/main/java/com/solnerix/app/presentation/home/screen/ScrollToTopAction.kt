/*
 * Click handler that launches listState.scrollToTop() in the given scope and returns without
 * waiting for the scroll to finish.
 */
package com.solnerix.app.presentation.home.screen

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ScrollToTopAction(
    private val scope: CoroutineScope,
    private val listState: LazyListState
) : () -> Unit {
    override fun invoke() {
        scope.launch { listState.scrollToTop() }
    }
}

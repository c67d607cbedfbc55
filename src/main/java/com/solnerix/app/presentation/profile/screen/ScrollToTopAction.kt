/*
 * Animates the list back to its first item in a coroutine launched on the given scope, so the
 * caller does not have to suspend.
 */
package com.solnerix.app.presentation.profile.screen

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ScrollToTopAction(
    private val scope: CoroutineScope,
    private val listState: LazyListState,
) : () -> Unit {
    override fun invoke() {
        scope.launch { listState.animateScrollToItem(0) }
    }
}

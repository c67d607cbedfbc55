/*
 * Draws the scroll-down button with the count of messages that arrived while away, and scrolls the
 * list back to index 0 when it is clicked.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ScrollDownButtonContent(
    private val newWhileAwayState: MutableIntState,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
) {
    @Composable
    operator fun invoke(visibilityScope: AnimatedVisibilityScope) {
        ScrollDownButton(
            count = newWhileAway(newWhileAwayState),
            onClick = { scope.launch { listState.animateScrollToItem(0) } },
        )
    }
}

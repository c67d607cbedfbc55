package com.solnerix.app.presentation.home.screen

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollListToTop(listState: LazyListState) {
    // If we're far down the list, jump near the top first without animation
    // so the animated scroll only covers the last few items.
    if (listState.firstVisibleItemIndex > 6) {
        // Landing on item 4 leaves only four items for the animated scroll to cover.
        listState.scrollToItem(4)
    }
    listState.animateScrollToItem(0)
}

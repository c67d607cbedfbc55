package com.solnerix.app.presentation.feed.upload

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * Adapts a per-item span function to the index form the grid calls; items must match the grid's
 * item count.
 */
class GridSpanAt(
    private val span: (LazyGridItemSpanScope, DeviceVideo) -> GridItemSpan,
    private val items: List<DeviceVideo>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * Resolves the span of the item at a lazy grid index.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = span(scope, items[index])
}

/*
 * Lazy-list item that shows the mutual follower count as a header, e.g. three people give "All
 * mutual followers · 3".
 */
package com.solnerix.app.presentation.feed.upload

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class CollabMutualHeader(
    private val list: List<PersonOption>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(lazyItem: LazyItemScope) {
        CollabHeader((("All mutual followers").plus((" · ")).plus((list.size))))
    }
}

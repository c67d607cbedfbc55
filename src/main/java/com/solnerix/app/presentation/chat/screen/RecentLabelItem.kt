/*
 * Lazy-list item that renders the "Recent updates" section header, passing the recent list's size
 * as the count, so an empty list passes 0.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.solnerix.app.presentation.chat.viewmodel.StoryRowItem

private class RecentLabelItem(
    private val recent: List<StoryRowItem>,
    private val colors: StatusColors,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        SectionLabel("Recent updates", recent.size, colors)
    }
}

/*
 * Draws the list item shown when the current profile tab has nothing to show, using the tab id as
 * the empty-state type.
 */
package com.solnerix.app.presentation.profile.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class EmptyTabItem(
    private val currentTabId: String,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // The empty state's action button opens the feed tab.
        EmptyTabState(
            type = currentTabId,
            onActionClick = OpenFeedTab,
        )
    }
}

/*
 * Lazy-list item that renders every recent story as a row inside a single updates card, each row
 * wired to open the story viewer.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.solnerix.app.presentation.chat.viewmodel.StoryRowItem
import com.solnerix.app.presentation.chat.viewmodel.StoryViewerHelperViewModel

private class UpdatesCardItem(
    private val colors: StatusColors,
    private val recent: List<StoryRowItem>,
    private val statusViewModel: StoryViewerHelperViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        UpdatesCard(colors) {
            // Every row but the last gets a divider: with three items, indices 0 and 1 get one and
            // index 2 does not. Each click opens the viewer on the whole recent list at that row's
            // index.
            recent.forEachIndexed { index, item ->
                UpdateRow(
                    item = item,
                    colors = colors,
                    me = statusViewModel.myUsername,
                    showDivider = index < recent.lastIndex,
                    onClick = { openStatusViewer(statusViewModel, recent, index) },
                )
            }
        }
    }
}

/*
 * Renders the Recent header, whose Clear all action calls the view model's clearRecent through a
 * fresh ClearRecentAction.
 */
package com.solnerix.app.presentation.search.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solnerix.app.presentation.chat.component.ChatPalette
import com.solnerix.app.presentation.search.viewmodel.SearchViewModel

/** Emits the "Recent" section header with its "Clear all" action. */
internal class RecentHeaderSection(
    private val palette: ChatPalette,
    private val viewModel: SearchViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // A new action object is created on each composition, and it holds only the view model.
        SectionHeader(palette = palette, title = "Recent", action = "Clear all", onAction = ClearRecentAction(viewModel))
    }
}

package com.solnerix.app.presentation.search.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.unit.dp

import com.solnerix.app.presentation.chat.component.ChatPalette
import com.solnerix.app.presentation.search.viewmodel.SearchSuggestion
import com.solnerix.app.presentation.search.viewmodel.SearchViewModel

/**
 * Item content that lays the suggestions out as one horizontally scrolling row inside the outer
 * lazy list; the scope argument is not read.
 */
internal class SuggestionsRow(
    private val suggestions: List<SearchSuggestion>,
    private val palette: ChatPalette,
    private val following: Set<String>,
    private val viewModel: SearchViewModel,
    private val focusManager: FocusManager,
    private val onUserClick: (String) -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Items sit 10dp apart, and the 16dp padding applies to both ends of the row, not around
        // each item.
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            contentPadding = PaddingValues(horizontal = 16.dp),
            content = SuggestionItems(suggestions, palette, following, viewModel, focusManager, onUserClick),
        )
    }
}

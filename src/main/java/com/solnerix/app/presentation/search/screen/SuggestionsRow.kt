/*
 * Renders search suggestions as a horizontal scrolling row of cards. SuggestionsRow builds a
 * LazyRow and hands it a SuggestionItems object as its content. SuggestionItems adds one keyed
 * item per suggestion. Each card's open, follow and hide actions call back into the view model or
 * the click handler. Both classes pass the same constructor values straight through, so neither
 * holds any state of its own.
 */
package com.solnerix.app.presentation.search.screen

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.focus.FocusManager

import com.solnerix.app.presentation.chat.component.ChatPalette
import com.solnerix.app.presentation.search.viewmodel.SearchSuggestion
import com.solnerix.app.presentation.search.viewmodel.SearchViewModel
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/**
 * Implements the LazyListScope receiver function type, so an instance can be passed where LazyRow
 * expects its content lambda.
 */
internal class SuggestionItems(
    private val suggestions: List<SearchSuggestion>,
    private val palette: ChatPalette,
    private val following: Set<String>,
    private val viewModel: SearchViewModel,
    private val focusManager: FocusManager,
    private val onUserClick: (String) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) = with(scope) {
        // Items are keyed by the raw username, so each suggestion needs a distinct username, since
        // LazyRow rejects duplicate keys.
        items(suggestions, key = { it.user.username }) { suggestion ->
            SuggestionCard(
                palette = palette,
                s = suggestion,
                following = following.contains(suggestion.user.username.trim().lowercase()),
                followsMe = viewModel.followsMe(suggestion.user),
                onOpen = { openSearch(focusManager, viewModel, onUserClick, suggestion.user) },
                onFollow = { viewModel.toggleFollow(suggestion.user) },
                onHide = { viewModel.hideSuggestion(suggestion.user) },
            )
        }
    }
}

internal class SuggestionsRow(
    private val suggestions: List<SearchSuggestion>,
    private val palette: ChatPalette,
    private val following: Set<String>,
    private val viewModel: SearchViewModel,
    private val focusManager: FocusManager,
    private val onUserClick: (String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            contentPadding = PaddingValues(horizontal = 16.dp),
            content = SuggestionItems(suggestions, palette, following, viewModel, focusManager, onUserClick),
        )
    }
}

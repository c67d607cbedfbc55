package com.solnerix.app.presentation.search.screen

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.focus.FocusManager

import com.solnerix.app.presentation.chat.component.ChatPalette
import com.solnerix.app.presentation.search.viewmodel.SearchSuggestion
import com.solnerix.app.presentation.search.viewmodel.SearchViewModel

/**
 * Acts as a LazyListScope builder lambda, so an instance can be passed directly as list content.
 */
internal class SuggestionsRow(
    private val suggestions: List<SearchSuggestion>,
    private val palette: ChatPalette,
    private val following: Set<String>,
    private val viewModel: SearchViewModel,
    private val focusManager: FocusManager,
    private val onUserClick: (String) -> Unit,
) : LazyListScope.() -> Unit {
    override fun LazyListScope.invoke() {
        // Usernames must be unique, as Compose rejects duplicate keys. Following is matched on the
        // trimmed lowercase form, so " Ali" finds "ali".
        items(suggestions, key = { it.user.username }) { suggestion ->
            SuggestionCard(
                palette = palette,
                suggestion = suggestion,
                isFollowing = following.contains(suggestion.user.username.trim().lowercase()),
                followsMe = viewModel.followsMe(suggestion.user),
                onOpen = { openSearch(focusManager, viewModel, onUserClick, suggestion.user) },
                onFollow = { viewModel.toggleFollow(suggestion.user) },
                onDismiss = { viewModel.hideSuggestion(suggestion.user) },
            )
        }
    }
}

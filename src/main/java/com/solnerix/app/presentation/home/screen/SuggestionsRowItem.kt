/*
 * Renders the follow suggestions row as a lazy list item, feeding it suggestions, followed
 * usernames and the current username from UI state.
 */
package com.solnerix.app.presentation.home.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.solnerix.app.presentation.home.viewmodel.HomeUiState
import com.solnerix.app.presentation.home.viewmodel.HomeViewModel

internal class SuggestionsRowItem(
    private val state: State<HomeUiState>,
    private val viewModel: HomeViewModel,
) {
    @Composable
    operator fun invoke(receiver: LazyItemScope) {
        // Both callbacks forward the value the row supplies unchanged to the view model, so follow
        // toggles and dismissals are handled there rather than here.
        SuggestionsRow(
            suggestions    = state.value.suggestions,
            followedSet    = state.value.myFollowingUsernames,
            currentUser    = state.value.userUsername,
            onFollowToggle = { viewModel.toggleFollow(it) },
            onDismiss      = { viewModel.dismissSuggestion(it) },
        )
    }
}

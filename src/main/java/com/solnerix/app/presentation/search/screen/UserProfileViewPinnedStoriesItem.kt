/*
 * Shows the pinned stories from the UI state, and on a tap hands them to StoryViewHolder with a
 * title and start index before navigating to the story route.
 */
package com.solnerix.app.presentation.search.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.presentation.profile.screen.PinnedStoriesRow
import com.solnerix.app.presentation.search.viewmodel.UserProfileViewUiState
import com.solnerix.app.util.AppNavigator
import com.solnerix.app.util.StoryViewHolder

// Pinned stories row; tapping one opens the story viewer at that index.
@Composable
internal fun LazyItemScope.UserProfileViewPinnedStoriesItem(
    state: State<UserProfileViewUiState>,
    account: RegisteredUser
) {
            // The callback reads state.value when tapped, so it passes the list current at that
            // moment; trimming the name drops the join space when a part is blank, e.g. "Ana" and
            // "" give "Ana".
            PinnedStoriesRow(state.value.pinnedStories) { startIndex ->
                StoryViewHolder.open(
                    (account.firstName + " " + account.lastName).trim(),
                    state.value.pinnedStories, startIndex
                )
                // The holder is filled before navigating; if controller is null, nothing navigates
                // even though the holder was already opened.
                AppNavigator.controller?.navigate("story_view")
            }
}

/*
 * Renders the stats card for a profile, passing the number of reels in the UI state as the post
 * count and sending the card's clicks into shared state.
 */
package com.solnerix.app.presentation.search.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.solnerix.app.domain.model.UserProfile
import com.solnerix.app.presentation.profile.screen.StatsCard
import com.solnerix.app.presentation.search.viewmodel.UserProfileViewModel
import com.solnerix.app.presentation.search.viewmodel.UserProfileViewUiState

// Stats card with the reel count; opening a list switches the list mode.
@Composable
internal fun LazyItemScope.UserProfileViewStatsItem(
    profile: UserProfile,
    state: State<UserProfileViewUiState>,
    listMode: MutableState<String>,
    viewModel: UserProfileViewModel
) {
            // Follow-list clicks write the chosen mode into the caller's listMode, and remember
            // keeps one lambda across recompositions; a posts click selects tab 0.
            StatsCard(
                profile = profile,
                postCount = state.value.reels.size,
                onFollowListClick = remember { { mode: String -> listMode.value = mode } },
                onPostsClick = { viewModel.selectTab(0) }
            )
}

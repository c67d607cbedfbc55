/*
 * Renders the profile tab bar as a lazy-list item, turning the profile's tabs into id/label pairs
 * and taking the selected tab from current UI state. Counts come from the sizes of the reels and
 * tagged lists under the literal ids reels and tagged, so no other tab id gets a count entry.
 * Choosing a tab calls the view model's selectTab.
 */
package com.solnerix.app.presentation.search.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.solnerix.app.domain.model.UserProfile
import com.solnerix.app.presentation.profile.screen.ProfileTabs
import com.solnerix.app.presentation.search.viewmodel.UserProfileViewModel
import com.solnerix.app.presentation.search.viewmodel.UserProfileViewUiState

internal class ProfileTabsItem(
    private val profile: UserProfile,
    private val uiState: State<UserProfileViewUiState>,
    private val viewModel: UserProfileViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) = ProfileTabs(
        profile.tabs.map { it.id to it.label },
        uiState.value.selectedTab,
        mapOf(
            "reels" to uiState.value.reels.size,
            "tagged" to uiState.value.taggedReels.size
        ),
        false,
        { viewModel.selectTab(it) }
    )
}

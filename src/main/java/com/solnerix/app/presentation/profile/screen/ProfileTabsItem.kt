/*
 * Draws the profile tab bar as a lazy list item. Each tab becomes an id-label pair. The selected
 * index and the per-tab counts pass through unchanged, and a tab selection reaches the view model
 * through TabSelectHandler.
 */
package com.solnerix.app.presentation.profile.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solnerix.app.domain.model.ProfileTab
import com.solnerix.app.presentation.profile.viewmodel.ProfileViewModel

internal class ProfileTabsItem(
    private val tabs: List<ProfileTab>,
    private val selectedTab: Int,
    private val tabCounts: Map<String, Int>,
    private val viewModel: ProfileViewModel,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // A new TabSelectHandler is created on each composition, and it holds only the view model.
        ProfileTabs(
            tabs = tabs.map { it.id to it.label },
            selectedIndex = selectedTab,
            counts = tabCounts,
            false,
            onSelectedChange = TabSelectHandler(viewModel),
        )
    }
}

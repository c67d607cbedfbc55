/*
 * Stores each emitted following list on the view model. It reapplies the tab only while following
 * is selected; otherwise the list is just cached.
 */
package com.solnerix.app.presentation.feed.viewmodel

import com.solnerix.app.domain.model.ReelItem
import kotlinx.coroutines.flow.FlowCollector

private class FollowingReelsCollector(private val viewModel: FeedViewModel) : FlowCollector<List<ReelItem>> {
    override suspend fun emit(value: List<ReelItem>) {
        viewModel.followingReels = value
        if (viewModel._uiState.value.selectedTab == "following") viewModel.applyTab()
    }
}

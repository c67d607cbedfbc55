/*
 * Renders the stats card, counting posts as the profile's reels and turning a posts tap into a tab
 * switch plus a scroll.
 */
package com.solnerix.app.presentation.profile.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import com.solnerix.app.domain.model.UserProfile
import com.solnerix.app.presentation.profile.viewmodel.ProfileViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class StatsItemContent(
    private val profile: UserProfile,
    private val onFollowListClick: (String) -> Unit,
    private val viewModel: ProfileViewModel,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val tabsIndex: Int
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // A posts tap selects tab 0 and animates to the item just before tabsIndex, launched in
        // the given scope because the scroll suspends. For example, tabsIndex 5 targets item 4,
        // and tabsIndex 0 is clamped to item 0.
        StatsCard(
            profile = profile,
            postCount = profile.reels.size,
            onFollowListClick = onFollowListClick,
            onPostsClick = {
                viewModel.selectTab(0)
                scope.launch { listState.animateScrollToItem(maxOf(0, tabsIndex - 1)) }
            }
        )
    }
}

/*
 * Collects reel list emissions for the home view model. It saves each list, computes the ranked
 * For You order once on the first non-empty list, and then asks the model to show the feed.
 * Ranking runs on Dispatchers.Default, and only reel ids are kept.
 */
package com.solnerix.app.presentation.home.viewmodel

import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.domain.model.ReelItem
import com.solnerix.app.domain.ranking.ReelRanking
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

private class HomeViewModelStartReelsFlow(
    private val viewModel: HomeViewModel,
    private val me: RegisteredUser,
) : FlowCollector<List<ReelItem>> {
    override suspend fun emit(value: List<ReelItem>) {
            viewModel.latestReels = value
            // The ranked order is computed once and kept stable afterwards.
            if (viewModel.stableReelOrder == null && value.isNotEmpty()) {
                // The interest snapshot and following set are taken once, so later interest
                // changes do not reorder the feed.
                val snapshot = viewModel.interests.snapshot()
                // Trimming and lowercasing make " Ali" and "ali" the same entry, and the set drops
                // duplicates.
                val followingSet = me.followingUsernames.map { it.trim().lowercase() }.toSet()
                viewModel.stableReelOrder = withContext(Dispatchers.Default) {
                    ReelRanking.buildForYou(
                        reels = value,
                        profile = snapshot,
                        following = followingSet,
                        myUsername = me.username,
                    )
                }.map { it.id }
            }
            // This runs on every emission, including empty lists and lists that arrive after the
            // order is fixed.
            viewModel.showForYou()
            // emit only returns after this 400 ms pause, so handling of successive lists is spaced
            // out.
            delay(400)
        }
}

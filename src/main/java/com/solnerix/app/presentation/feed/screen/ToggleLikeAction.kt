/*
 * Forwards the whole captured reel to the view model's toggleLike each time it is invoked.
 */
package com.solnerix.app.presentation.feed.screen

import com.solnerix.app.domain.model.ReelItem
import com.solnerix.app.presentation.feed.viewmodel.FeedViewModel

private class ToggleLikeAction(
    private val viewModel: FeedViewModel,
    private val reel: ReelItem,
) : () -> Unit {
    override fun invoke() = viewModel.toggleLike(reel)
}

/*
 * Captures one reel and, when invoked, passes it to the view model's likeIfNotAlready.
 */
package com.solnerix.app.presentation.feed.screen

import com.solnerix.app.domain.model.ReelItem
import com.solnerix.app.presentation.feed.viewmodel.FeedViewModel

internal class LikeIfNotAlreadyAction(
    private val viewModel: FeedViewModel,
    private val reel: ReelItem,
) : () -> Unit {
    override fun invoke() = viewModel.likeIfNotAlready(reel)
}

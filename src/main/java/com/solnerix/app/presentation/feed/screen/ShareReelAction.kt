/*
 * Shares one reel by passing only its id, not the whole item, to the view model.
 */
package com.solnerix.app.presentation.feed.screen

import com.solnerix.app.domain.model.ReelItem
import com.solnerix.app.presentation.feed.viewmodel.FeedViewModel

internal class ShareReelAction(
    private val viewModel: FeedViewModel,
    private val reel: ReelItem,
) : () -> Unit {
    override fun invoke() = viewModel.share(reel.id)
}

/*
 * Passes the captured reel's video URL to the view model's shareToStory when invoked; the reel id
 * is not used.
 */
package com.solnerix.app.presentation.feed.screen

import com.solnerix.app.domain.model.ReelItem
import com.solnerix.app.presentation.feed.viewmodel.FeedViewModel

private class ShareToStoryAction(
    private val viewModel: FeedViewModel,
    private val reel: ReelItem,
) : () -> Unit {
    override fun invoke() = viewModel.shareToStory(reel.videoUrl)
}

/*
 * Sends the reel's video URL, not its id, to the friend named by the callback argument through the
 * view model.
 */
package com.solnerix.app.presentation.feed.screen

import com.solnerix.app.domain.model.ReelItem
import com.solnerix.app.presentation.feed.viewmodel.FeedViewModel

private class ShareToFriendAction(
    private val viewModel: FeedViewModel,
    private val reel: ReelItem,
) : (String) -> Unit {
    override fun invoke(friend: String) = viewModel.shareToFriend(friend, reel.videoUrl)
}

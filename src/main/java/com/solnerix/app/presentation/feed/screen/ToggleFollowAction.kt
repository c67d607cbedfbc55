/*
 * Toggles following for the reel's owner, identified by ownerUsername rather than by the reel
 * itself.
 */
package com.solnerix.app.presentation.feed.screen

import com.solnerix.app.domain.model.ReelItem
import com.solnerix.app.presentation.feed.viewmodel.FeedViewModel

internal class ToggleFollowAction(
    private val viewModel: FeedViewModel,
    private val reel: ReelItem,
) : () -> Unit {
    override fun invoke() = viewModel.toggleFollow(reel.ownerUsername)
}

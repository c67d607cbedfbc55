/*
 * Binds a reel id so a callback taking a comment id and a liked flag calls setCommentLike for that
 * reel.
 */
package com.solnerix.app.presentation.feed.screen

import com.solnerix.app.presentation.feed.viewmodel.FeedViewModel

private class SetCommentLikeAction(
    private val viewModel: FeedViewModel,
    private val reelId: String,
) : (String, Boolean) -> Unit {
    override fun invoke(commentId: String, liked: Boolean) = viewModel.setCommentLike(reelId, commentId, liked)
}

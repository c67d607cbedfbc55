/*
 * Callback bound to one reel id that forwards a comment id and its new liked state to
 * setCommentLike.
 */
package com.solnerix.app.presentation.home.screen

import com.solnerix.app.presentation.feed.viewmodel.FeedViewModel

internal class CommentDialogSetLike(
    private val feedViewModel: FeedViewModel,
    private val reelId: String,
) : Function2<String, Boolean, Unit> {
    override fun invoke(commentId: String, liked: Boolean) {
        feedViewModel.setCommentLike(reelId, commentId, liked)
    }
}

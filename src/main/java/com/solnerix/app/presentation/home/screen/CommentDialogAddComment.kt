/*
 * Callback bound to one reel id that forwards comment text and an optional reply target to the
 * view model's addComment.
 */
package com.solnerix.app.presentation.home.screen

import com.solnerix.app.presentation.feed.viewmodel.FeedViewModel

internal class CommentDialogAddComment(
    private val feedViewModel: FeedViewModel,
    private val reelId: String,
) : Function2<String, String?, Unit> {
    override fun invoke(text: String, replyTo: String?) {
        feedViewModel.addComment(reelId, text, replyTo)
    }
}

/*
 * Binds a reel id so a callback taking comment text and an optional reply id calls addComment for
 * that reel.
 */
package com.solnerix.app.presentation.feed.screen

import com.solnerix.app.presentation.feed.viewmodel.FeedViewModel

private class AddCommentAction(
    private val viewModel: FeedViewModel,
    private val reelId: String,
) : (String, String?) -> Unit {
    override fun invoke(text: String, replyId: String?) = viewModel.addComment(reelId, text, replyId)
}

/*
 * Binds a reel id so a callback receiving a list of comment signals forwards that list to
 * recordCommentSignals for the reel.
 */
package com.solnerix.app.presentation.feed.screen

import com.solnerix.app.domain.model.CommentSignal
import com.solnerix.app.presentation.feed.viewmodel.FeedViewModel

private class RecordCommentSignalsAction(
    private val viewModel: FeedViewModel,
    private val reelId: String,
) : (List<CommentSignal>) -> Unit {
    override fun invoke(signals: List<CommentSignal>) = viewModel.recordCommentSignals(reelId, signals)
}

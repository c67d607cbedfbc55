/*
 * Callback bound to one reel id that passes a list of comment signals to the view model's
 * recordCommentSignals, handing the same list on as received.
 */
package com.solnerix.app.presentation.home.screen

import com.solnerix.app.domain.model.CommentSignal
import com.solnerix.app.presentation.feed.viewmodel.FeedViewModel

internal class CommentDialogRecordSignals(
    private val feedViewModel: FeedViewModel,
    private val reelId: String,
) : Function1<List<CommentSignal>, Unit> {
    override fun invoke(signals: List<CommentSignal>) {
        feedViewModel.recordCommentSignals(reelId, signals)
    }
}

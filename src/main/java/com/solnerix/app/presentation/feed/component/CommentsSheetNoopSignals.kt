/*
 * Accepts a list of comment signals and discards it without acting.
 */
package com.solnerix.app.presentation.feed.component

import com.solnerix.app.domain.model.CommentSignal

internal object CommentsSheetNoopSignals : (List<CommentSignal>) -> Unit {
    override fun invoke(signals: List<CommentSignal>) {}
}

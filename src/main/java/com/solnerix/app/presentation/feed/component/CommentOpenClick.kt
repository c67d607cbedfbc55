/*
 * Binds one comment to an open callback so a click handler needs no arguments.
 */
package com.solnerix.app.presentation.feed.component

import com.solnerix.app.domain.model.ReelComment

internal class CommentOpenClick(
    private val open: (ReelComment) -> Unit,
    private val comment: ReelComment,
) : () -> Unit {
    override fun invoke() {
        open(comment)
    }
}

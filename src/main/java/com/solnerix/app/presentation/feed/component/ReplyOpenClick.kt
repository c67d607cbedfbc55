/*
 * Binds one reply to an open callback so a click handler can call it argument-free.
 */
package com.solnerix.app.presentation.feed.component

import com.solnerix.app.domain.model.ReelComment

internal class ReplyOpenClick(
    private val open: (ReelComment) -> Unit,
    private val reply: ReelComment,
) : () -> Unit {
    override fun invoke() {
        open(reply)
    }
}

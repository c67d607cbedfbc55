/*
 * Prepares the input to answer a comment: records the comment's id and name as the target, then
 * prefills a mention.
 */
package com.solnerix.app.presentation.feed.component

import androidx.compose.runtime.MutableState

import com.solnerix.app.domain.model.ReelComment

internal class ReplyingToAction(
    private val comment: ReelComment,
    private val replyingTo: MutableState<Pair<String, String>?>,
    private val input: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        setReplyingTo(replyingTo, comment.id to comment.name)
        // Username "@x" or "x" both yield "@x ", trailing space included.
        setInput(input, "@${comment.username.removePrefix("@")} ")
    }
}

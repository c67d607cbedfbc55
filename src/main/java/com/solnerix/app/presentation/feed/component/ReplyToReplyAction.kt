/*
 * Prepares the input to answer a reply, mentioning the reply's author.
 */
package com.solnerix.app.presentation.feed.component

import androidx.compose.runtime.MutableState

import com.solnerix.app.domain.model.ReelComment

internal class ReplyToReplyAction(
    private val comment: ReelComment,
    private val reply: ReelComment,
    private val replyingTo: MutableState<Pair<String, String>?>,
    private val input: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // The target keeps the top-level comment's id but the reply's name, so the answer is tied
        // to the comment, not the reply.
        setReplyingTo(replyingTo, comment.id to reply.name)
        // removePrefix avoids a double @: "@x" and "x" both become "@x ".
        setInput(input, "@${reply.username.removePrefix("@")} ")
    }
}

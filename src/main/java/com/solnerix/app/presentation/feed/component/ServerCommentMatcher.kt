/*
 * Reports whether a comment matches any server comment by case-insensitive username, exact text
 * and equal parent id; an empty server list matches nothing.
 */
package com.solnerix.app.presentation.feed.component

import com.solnerix.app.domain.model.ReelComment

internal class ServerCommentMatcher(
    private val server: List<ReelComment>,
) : (ReelComment) -> Boolean {
    override fun invoke(it: ReelComment): Boolean =
        server.any { s ->
            s.username.equals(it.username, ignoreCase = true) &&
                s.text == it.text &&
                s.parentCommentId == it.parentCommentId
        }
}

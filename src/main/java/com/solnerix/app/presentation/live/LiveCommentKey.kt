package com.solnerix.app.presentation.live

import com.solnerix.app.data.live.LiveComment

/**
 * Key selector for lazy comment lists: the comment's id.
 */
private object LiveCommentKey : (LiveComment) -> Any {
    /**
     * Ids must be unique within one list, since lazy lists reject duplicate keys.
     */
    override fun invoke(comment: LiveComment): Any = comment.id
}

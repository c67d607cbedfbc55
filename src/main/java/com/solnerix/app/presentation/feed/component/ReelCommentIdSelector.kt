/*
 * Selects a comment's id as its key, returned typed as Any.
 */
package com.solnerix.app.presentation.feed.component

import com.solnerix.app.domain.model.ReelComment

internal object ReelCommentIdSelector : (ReelComment) -> Any {
    override fun invoke(it: ReelComment): Any = it.id
}

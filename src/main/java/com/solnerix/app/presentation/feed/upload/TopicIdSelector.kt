/*
 * Picks a category entry's id and returns it typed as Any.
 */
package com.solnerix.app.presentation.feed.upload

import com.solnerix.app.domain.ranking.ReelCategory

private object TopicIdSelector : (ReelCategory.Info) -> Any {
    override fun invoke(it: ReelCategory.Info) = it.id
}

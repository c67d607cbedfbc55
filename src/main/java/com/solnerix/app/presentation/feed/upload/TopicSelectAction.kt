/*
 * Binds one category entry to a no-argument click handler that passes that entry's id to
 * onCategory.
 */
package com.solnerix.app.presentation.feed.upload

import com.solnerix.app.domain.ranking.ReelCategory

internal class TopicSelectAction(
    val onCategory: (String) -> Unit,
    val info: ReelCategory.Info,
) : () -> Unit {
    override fun invoke() = onCategory(info.id)
}

/*
 * Builds a lazy-list item key of "feed_" plus the reel id, ignoring the index.
 */
package com.solnerix.app.presentation.home.screen

import com.solnerix.app.domain.model.ReelItem

private object FeedItemKey : (Int, ReelItem) -> Any {
    override fun invoke(index: Int, item: ReelItem) = "feed_${item.id}"
}

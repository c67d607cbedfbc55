/*
 * Predicate that matches only reels whose id exactly equals reelId.
 */
package com.solnerix.app.presentation.feed.viewmodel

import com.solnerix.app.domain.model.ReelItem

private class NotInterestedFilter(private val reelId: String) : (ReelItem) -> Boolean {
    override fun invoke(r: ReelItem): Boolean = r.id == reelId
}

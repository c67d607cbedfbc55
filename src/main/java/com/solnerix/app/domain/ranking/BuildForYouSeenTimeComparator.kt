/*
 * Orders reels by ascending seen timestamp from the profile; a reel missing from the seen map
 * counts as 0L, so unseen reels sort first.
 */
package com.solnerix.app.domain.ranking

import com.solnerix.app.data.session.InterestSnapshot
import com.solnerix.app.domain.model.ReelItem
import kotlin.comparisons.compareValues

class BuildForYouSeenTimeComparator(
    private val profile: InterestSnapshot,
) : Comparator<ReelItem> {
    override fun compare(o1: com.solnerix.app.domain.model.ReelItem, o2: com.solnerix.app.domain.model.ReelItem) =
        compareValues(profile.seen[o1.id] ?: 0L, profile.seen[o2.id] ?: 0L)
}

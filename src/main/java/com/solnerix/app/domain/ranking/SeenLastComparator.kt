/*
 * Orders reels by ascending seen timestamp; unseen reels count as 0L and sort first, and the most
 * recently seen reel sorts last.
 */
package com.solnerix.app.domain.ranking

import com.solnerix.app.data.session.InterestSnapshot
import com.solnerix.app.domain.model.ReelItem
import kotlin.comparisons.compareValues

class SeenLastComparator(
    private val profile: InterestSnapshot,
) : Comparator<ReelItem> {
    override fun compare(a: com.solnerix.app.domain.model.ReelItem, b: com.solnerix.app.domain.model.ReelItem): Int =
        compareValues(profile.seen[a.id] ?: 0L, profile.seen[b.id] ?: 0L)
}

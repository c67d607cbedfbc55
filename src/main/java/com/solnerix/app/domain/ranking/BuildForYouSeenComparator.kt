package com.solnerix.app.domain.ranking

import com.solnerix.app.data.session.InterestSnapshot
import com.solnerix.app.domain.model.ReelItem
import kotlin.comparisons.compareValues

/**
 * Orders reels that have not been seen before the ones that have.
 */
class BuildForYouSeenComparator(
    private val profile: InterestSnapshot,
) : Comparator<ReelItem> {
    override fun compare(o1: com.solnerix.app.domain.model.ReelItem, o2: com.solnerix.app.domain.model.ReelItem): Int {
        val r1 = profile.seen.containsKey(o1.id)
        val r2 = profile.seen.containsKey(o2.id)
        // Booleans order false before true, so unseen reels (false) sort ahead of seen ones; reels
        // with the same seen state tie.
        return compareValues(r1, r2)
    }
}

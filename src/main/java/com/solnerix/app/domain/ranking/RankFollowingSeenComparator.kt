package com.solnerix.app.domain.ranking

import com.solnerix.app.data.session.InterestSnapshot
import com.solnerix.app.domain.model.ReelItem
import kotlin.comparisons.compareValues

/**
 * Orders reels that have not been seen before the ones that have; without a profile every reel
 * counts as unseen.
 */
class RankFollowingSeenComparator(
    private val profile: InterestSnapshot?,
) : Comparator<ReelItem> {
    override fun compare(o1: com.solnerix.app.domain.model.ReelItem, o2: com.solnerix.app.domain.model.ReelItem): Int {
        // A null profile yields false here, so without a profile every reel ties as unseen.
        val r1 = profile?.seen?.containsKey(o1.id) == true
        val r2 = profile?.seen?.containsKey(o2.id) == true
        // False sorts before true, so unseen reels come before seen ones.
        return compareValues(r1, r2)
    }
}

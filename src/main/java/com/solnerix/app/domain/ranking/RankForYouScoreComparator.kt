/*
 * Orders reels by descending ReelRanking.score at the fixed time now, so every comparison in one
 * sort uses the same reference time.
 */
package com.solnerix.app.domain.ranking

import com.solnerix.app.domain.model.ReelItem
import kotlin.comparisons.compareValues

class RankForYouScoreComparator(
    private val now: Long,
) : Comparator<ReelItem> {
    override fun compare(o1: com.solnerix.app.domain.model.ReelItem, o2: com.solnerix.app.domain.model.ReelItem) =
        compareValues(ReelRanking.score(o2, now), ReelRanking.score(o1, now))
}

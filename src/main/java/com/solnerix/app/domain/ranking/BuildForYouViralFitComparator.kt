/*
 * Orders reels by descending viral fit: passing o2's fit first makes the larger fit sort earlier.
 * The fit is recomputed for both reels on every call, so a sort evaluates it many times.
 */
package com.solnerix.app.domain.ranking

import com.solnerix.app.data.session.InterestSnapshot
import com.solnerix.app.domain.model.ReelItem
import kotlin.comparisons.compareValues

/**
 * Orders reels by descending viral fit.
 */
class BuildForYouViralFitComparator(
    private val viral: Map<String, Double>,
    private val profile: InterestSnapshot,
    private val ctx: ReelRanking.Context,
) : Comparator<ReelItem> {
    override fun compare(o1: com.solnerix.app.domain.model.ReelItem, o2: com.solnerix.app.domain.model.ReelItem): Int {
        val f1 = ReelRanking.buildForYouViralFit(viral, profile, ctx, o2)
        val f2 = ReelRanking.buildForYouViralFit(viral, profile, ctx, o1)
        return compareValues(f1, f2)
    }
}

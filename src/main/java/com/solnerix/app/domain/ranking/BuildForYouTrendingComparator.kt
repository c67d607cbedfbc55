package com.solnerix.app.domain.ranking

import com.solnerix.app.domain.model.ReelItem
import kotlin.comparisons.compareValues

/**
 * Orders reels by descending viral score; a reel without a score counts as zero.
 */
class BuildForYouTrendingComparator(
    private val viral: Map<String, Double>,
) : Comparator<ReelItem> {
    /**
     * o2 comes first for descending order; a missing id ties with a reel scoring exactly 0.0.
     */
    override fun compare(o1: com.solnerix.app.domain.model.ReelItem, o2: com.solnerix.app.domain.model.ReelItem) =
        compareValues(viral[o2.id] ?: 0.0, viral[o1.id] ?: 0.0)
}

/*
 * Orders items by descending score, so the highest-scoring item sorts first; match is never
 * compared.
 */
package com.solnerix.app.domain.ranking

import kotlin.comparisons.compareValues

class AdaptToSessionScoreComparator : Comparator<AdaptToSessionItem> {
    override fun compare(o1: com.solnerix.app.domain.ranking.AdaptToSessionItem, o2: com.solnerix.app.domain.ranking.AdaptToSessionItem) =
        compareValues(o2.score, o1.score)
}

/*
 * Sorts pairs by ascending second value, smallest first, ignoring the first component.
 */
package com.solnerix.app.domain.ranking

import kotlin.Pair
import kotlin.comparisons.compareValues

class StagePercentileComparator : Comparator<Pair<*, Double>> {
    override fun compare(a: Pair<*, Double>, b: Pair<*, Double>) =
        compareValues(a.second, b.second)
}

/*
 * Sorts pairs by descending second value, highest first, ignoring the first component.
 */
package com.solnerix.app.domain.ranking

import kotlin.comparisons.compareValues
import kotlin.Pair

class BuildForYouScoreDescending : Comparator<Pair<*, Double>> {
    override fun compare(a: Pair<*, Double>, b: Pair<*, Double>) =
        compareValues(b.second, a.second)
}

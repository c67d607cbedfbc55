/*
 * Wraps another reel comparator and settles its ties by newest createdAtMillis first, because the
 * fallback compares o2 before o1; any non-zero result from the wrapped comparator is returned
 * unchanged.
 */
package com.solnerix.app.domain.ranking

import com.solnerix.app.domain.model.ReelItem
import kotlin.comparisons.compareValues

class BuildForYouCreatedAtComparator(
    private val comparator: Comparator<ReelItem>,
) : Comparator<ReelItem> {
    override fun compare(o1: com.solnerix.app.domain.model.ReelItem, o2: com.solnerix.app.domain.model.ReelItem): Int {
        val ordering = comparator.compare(o1, o2)
        return if (ordering == 0) {
            compareValues(o2.createdAtMillis, o1.createdAtMillis)
        } else {
            ordering
        }
    }
}

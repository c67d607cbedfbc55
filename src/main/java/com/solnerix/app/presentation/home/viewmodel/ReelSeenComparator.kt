/*
 * Orders reels by the number stored for their id in the snapshot's seen map, smallest first, so
 * reels with no entry count as 0 and come first.
 */
package com.solnerix.app.presentation.home.viewmodel

import com.solnerix.app.data.session.InterestSnapshot
import com.solnerix.app.domain.model.ReelItem

private class ReelSeenComparator<T>(private val snapshot: InterestSnapshot) : Comparator<ReelItem> {
    override fun compare(o1: ReelItem, o2: ReelItem): Int {
        val a = snapshot.seen[o1.id] ?: 0L
        val b = snapshot.seen[o2.id] ?: 0L
        return compareValues(a, b)
    }
}

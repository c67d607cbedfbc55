package com.solnerix.app.presentation.feed.viewmodel

import com.solnerix.app.data.session.InterestSnapshot
import com.solnerix.app.domain.model.ReelItem

/**
 * Sorts by last-seen time ascending; reels never seen count as 0 and come first.
 */
private class SeenComparator(private val snapshot: InterestSnapshot) : Comparator<ReelItem> {
    /**
     * A reel stored with time 0L ties with a never-seen reel.
     */
    override fun compare(a: ReelItem, b: ReelItem): Int =
        compareValues(snapshot.seen[a.id] ?: 0L, snapshot.seen[b.id] ?: 0L)
}

package com.solnerix.app.presentation.feed.viewmodel

import com.solnerix.app.domain.model.ReelItem

/** Orders reels by their position in [pos]; reels without a position come first. */
private class PositionComparator(private val pos: Map<String, Int>) : Comparator<ReelItem> {
    /**
     * A reel missing from pos maps to -1, before position 0.
     */
    override fun compare(a: ReelItem, b: ReelItem): Int =
        compareValues(pos[a.id] ?: -1, pos[b.id] ?: -1)
}

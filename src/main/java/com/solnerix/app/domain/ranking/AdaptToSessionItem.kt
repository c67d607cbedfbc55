package com.solnerix.app.domain.ranking

import com.solnerix.app.domain.model.ReelItem

/**
 * A reel paired with its ranking score and its interest match value.
 */
data class AdaptToSessionItem(val reel: ReelItem, val score: Double, val match: Double) {
    /**
     * Prints as Item rather than the class name, including the whole reel.
     */
    override fun toString() = "Item(reel=$reel, score=$score, match=$match)"
}

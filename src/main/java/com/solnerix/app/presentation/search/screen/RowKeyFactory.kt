/*
 * Builds lazy-list row keys from the tab and row index alone, so tab reels at index 3 gives
 * row_reels_3.
 */
package com.solnerix.app.presentation.search.screen

import com.solnerix.app.domain.model.ReelItem

internal class RowKeyFactory(
    private val currentTab: String
) : (Int, List<ReelItem>) -> Any {
    override fun invoke(index: Int, items: List<ReelItem>): Any =
        "row_" + currentTab + "_" + index
}

/*
 * Builds reel row keys only from the tab id and row index, ignoring the reel list: tab "reels",
 * row 2 gives "row_reels_2".
 */
package com.solnerix.app.presentation.profile.screen

import com.solnerix.app.domain.model.ProfileReel

internal class ReelRowKey(
    private val currentTabId: String,
) : (Int, List<ProfileReel>) -> Any {
    override fun invoke(index: Int, reels: List<ProfileReel>) = "row_${currentTabId}_$index"
}

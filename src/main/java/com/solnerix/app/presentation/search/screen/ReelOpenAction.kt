package com.solnerix.app.presentation.search.screen

import com.solnerix.app.domain.model.ReelItem
import com.solnerix.app.util.AppNavigator
import com.solnerix.app.util.SelectedReelsHolder
import kotlin.ranges.coerceAtLeast

// Opens the tapped reel in the full-screen viewer, handing over the grid's reels and starting
// at the tapped one (or the first if it is no longer in the list).
internal class ReelOpenAction(
    private val gridReels: List<ReelItem>,
    private val reel: ReelItem
) : () -> Unit {
    override fun invoke() {
        SelectedReelsHolder.reels = gridReels
        SelectedReelsHolder.source = "profile"
        val gridIndex = gridReels.indexOfFirst { it.id == reel.id }
        // indexOfFirst gives -1 when the tapped reel is no longer in gridReels, so clamping makes
        // the viewer start at index 0.
        SelectedReelsHolder.startIndex = gridIndex.coerceAtLeast(0)
        // With no controller set, the holder is still filled but no navigation happens.
        AppNavigator.controller?.navigate("reel_viewer")
    }
}

/*
 * Fills SelectedReelsHolder with the whole reel list, a home source and the tapped reel's index,
 * then navigates to the reel viewer route.
 */
package com.solnerix.app.presentation.home.screen

import com.solnerix.app.domain.model.ReelItem
import com.solnerix.app.util.AppNavigator
import com.solnerix.app.util.SelectedReelsHolder

internal class OpenReelViewer(
    private val reels: List<ReelItem>,
    private val reel: ReelItem,
) : () -> Unit {

    override fun invoke() {

        SelectedReelsHolder.reels = reels

        SelectedReelsHolder.source = "home"
        // A reel not found in reels gives -1, which is coerced to start at 0.
        SelectedReelsHolder.startIndex = reels.indexOf(reel).coerceAtLeast(0)

        AppNavigator.controller?.navigate("reel_viewer")

    }

}

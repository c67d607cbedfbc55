/*
 * Click action that stores a reel list, a "home" source tag and a start index in a shared holder,
 * then navigates to the reel viewer.
 */
package com.solnerix.app.presentation.home.screen

import com.solnerix.app.domain.model.ReelItem
import com.solnerix.app.util.AppNavigator
import com.solnerix.app.util.SelectedReelsHolder

internal class OpenReelViewerAction(
    private val reels: List<ReelItem>,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        // The holder is filled before navigating; with no controller set, it still changes but
        // nothing navigates.
        SelectedReelsHolder.reels = reels
        SelectedReelsHolder.source = "home"
        SelectedReelsHolder.startIndex = index
        AppNavigator.controller?.navigate("reel_viewer")
    }
}

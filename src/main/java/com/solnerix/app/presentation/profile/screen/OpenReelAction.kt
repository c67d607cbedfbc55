/*
 * Opens the reel viewer for a tapped reel by handing the current tab's reels and the reel's index
 * to a shared holder, then navigating.
 */
package com.solnerix.app.presentation.profile.screen

import com.solnerix.app.domain.model.ProfileReel
import com.solnerix.app.presentation.profile.viewmodel.ProfileViewModel
import com.solnerix.app.util.AppNavigator
import com.solnerix.app.util.SelectedReelsHolder

internal class OpenReelAction(
    private val viewModel: ProfileViewModel,
    private val currentTabId: String,
    private val reel: ProfileReel
) : () -> Unit {
    override fun invoke() {
        // Open the viewer at the tapped reel; nothing happens if it isn't among the loaded reels.
        val currentPhotos = viewModel.rawReelsFor(currentTabId)
        val startIdx = currentPhotos.indexOfFirst { it.id == reel.id }
        if (startIdx < 0) return
        // All three holder fields are set before navigate, since the reel_viewer route string
        // carries no arguments of its own.
        SelectedReelsHolder.reels = currentPhotos
        SelectedReelsHolder.source = "profile"
        SelectedReelsHolder.startIndex = startIdx
        // If no controller is set, the safe call skips navigation, but the holder has already been
        // filled.
        AppNavigator.controller?.navigate("reel_viewer")
    }
}

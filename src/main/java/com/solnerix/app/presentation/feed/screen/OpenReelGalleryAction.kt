package com.solnerix.app.presentation.feed.screen

import com.solnerix.app.util.AppNavigator

/**
 * Navigates to the reel gallery route.
 */
internal object OpenReelGalleryAction : () -> Unit {
    override fun invoke() {
        // Does nothing when no navigation controller is registered.
        AppNavigator.controller?.navigate("reel_gallery")
    }
}

/*
 * Stores the reel owner's username in a shared holder, then navigates to the user profile route.
 */
package com.solnerix.app.presentation.feed.screen

import com.solnerix.app.domain.model.ReelItem
import com.solnerix.app.navigation.SelectedUserHolder
import com.solnerix.app.util.AppNavigator

/**
 * Opens the reel owner's profile.
 */
private class OpenOwnerProfileAction(private val reel: ReelItem) : () -> Unit {
    override fun invoke() {
        SelectedUserHolder.selectedUsername = reel.ownerUsername
        // If no controller is set, navigation is skipped but the username stays stored.
        AppNavigator.controller?.navigate("user_profile")
    }
}

package com.solnerix.app.presentation.home.screen

import com.solnerix.app.domain.model.ReelItem
import com.solnerix.app.navigation.SelectedUserHolder
import com.solnerix.app.util.AppNavigator

private class OpenUserProfileAction(
    private val reel: ReelItem,
) : () -> Unit {
    override fun invoke() {
        // Sets the username before navigating so the profile screen can read it.
        SelectedUserHolder.selectedUsername =
            reel.ownerUsername
        AppNavigator.controller?.navigate("user_profile")
    }
}

/*
 * Stores the username in a shared holder, then navigates to the user_profile route; with no
 * controller set, no navigation happens.
 */
package com.solnerix.app.presentation.feed.screen

import com.solnerix.app.navigation.SelectedUserHolder
import com.solnerix.app.util.AppNavigator

private object OpenUserProfileAction : (String) -> Unit {
    @Suppress("unused")
    override fun invoke(username: String) {
        SelectedUserHolder.selectedUsername = username
        AppNavigator.controller?.navigate("user_profile")
    }
}

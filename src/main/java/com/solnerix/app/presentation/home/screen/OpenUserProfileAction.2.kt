package com.solnerix.app.presentation.home.screen

import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.navigation.SelectedUserHolder
import com.solnerix.app.util.AppNavigator

private class OpenUserProfileAction(private val person: RegisteredUser) : () -> Unit {
    override fun invoke() {
        // The username has to be stored before navigating, so the profile destination can read it.
        SelectedUserHolder.selectedUsername = person.username
        AppNavigator.controller?.navigate("user_profile")
    }
}

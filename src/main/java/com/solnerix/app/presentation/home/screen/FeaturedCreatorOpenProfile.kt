/*
 * Click callback bound to one user: invoking it calls openProfile, which stores that user's
 * username in the shared holder and navigates to user_profile when a controller exists.
 */
package com.solnerix.app.presentation.home.screen

import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.navigation.SelectedUserHolder
import com.solnerix.app.util.AppNavigator

internal class FeaturedCreatorOpenProfile(
    private val person: RegisteredUser,
) : Function0<Unit> {
    override fun invoke() {
        openProfile()
    }

    fun openProfile() {
        SelectedUserHolder.selectedUsername = person.username
        AppNavigator.controller?.navigate("user_profile")
    }
}

/*
 * Click action that stores a username in the shared SelectedUserHolder, then navigates to the
 * "user_profile" route.
 */
package com.solnerix.app.presentation.home.screen

import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.domain.model.ReelItem
import com.solnerix.app.navigation.SelectedUserHolder
import com.solnerix.app.util.AppNavigator

/** Opens a user's profile: a reel's owner, or a suggested person. */
internal class OpenUserProfileAction(
    private val username: String,
) : () -> Unit {
    /**
     * Both secondary constructors reduce their argument to a username, so reels and suggested
     * people open profiles the same way.
     */
    constructor(reel: ReelItem) : this(reel.ownerUsername)
    constructor(person: RegisteredUser) : this(person.username)

    override fun invoke() {
        SelectedUserHolder.selectedUsername = username
        AppNavigator.controller?.navigate("user_profile")
    }
}

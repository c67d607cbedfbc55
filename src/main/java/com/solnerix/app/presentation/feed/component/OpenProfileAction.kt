/*
 * Wraps a profile-opening callback as a no-argument action that passes along this user's username.
 */
package com.solnerix.app.presentation.feed.component

import com.solnerix.app.data.session.RegisteredUser

private class OpenProfileAction(
    private val onOpenProfile: (String) -> Unit,
    private val user: RegisteredUser,
) : () -> Unit {
    override fun invoke() = onOpenProfile(user.username)
}

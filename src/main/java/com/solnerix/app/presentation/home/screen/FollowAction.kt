/*
 * Binds a follow callback to one user; invoking it passes only that user's username to onFollow.
 */
package com.solnerix.app.presentation.home.screen

import com.solnerix.app.data.session.RegisteredUser

internal class FollowAction(
    private val onFollow: (String) -> Unit,
    private val person: RegisteredUser,
) : () -> Unit {
    override fun invoke() = onFollow(person.username)
}

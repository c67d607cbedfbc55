/*
 * Returns the current user's following names raw and unnormalised, or empty when there is no user.
 */
package com.solnerix.app.presentation.home.viewmodel

internal class FollowingUsernamesProvider(private val viewModel: HomeViewModel) : () -> List<String> {
    override fun invoke(): List<String> = viewModel.userSession.currentUser.value?.followingUsernames.orEmpty()
}

/*
 * Reducer that undoes FollowToggle when it fails: the username is added back if the user was
 * following, otherwise it is removed.
 */
package com.solnerix.app.presentation.home.viewmodel

internal class FollowRollback(private val wasFollowing: Boolean, private val targetUsername: String): (HomeUiState) -> HomeUiState {
    override fun invoke(it: HomeUiState) = it.copy(
        myFollowingUsernames = if (wasFollowing) it.myFollowingUsernames + targetUsername
        else it.myFollowingUsernames - targetUsername
    )
}

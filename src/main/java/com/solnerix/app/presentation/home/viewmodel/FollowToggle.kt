/*
 * Reducer that switches following for one username, removing it if it was followed and adding it
 * otherwise; a set cannot hold duplicates.
 */
package com.solnerix.app.presentation.home.viewmodel

internal class FollowToggle(private val wasFollowing: Boolean, private val targetUsername: String): (HomeUiState) -> HomeUiState {
    override fun invoke(it: HomeUiState) = it.copy(
        myFollowingUsernames = if (wasFollowing) it.myFollowingUsernames - targetUsername
        else it.myFollowingUsernames + targetUsername
    )
}

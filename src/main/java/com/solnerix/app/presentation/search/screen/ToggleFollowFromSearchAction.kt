package com.solnerix.app.presentation.search.screen

import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.presentation.search.viewmodel.SearchViewModel

/** Toggles the follow state for [user] from the query results. */
internal class ToggleFollowFromSearchAction(
    private val viewModel: SearchViewModel,
    private val user: RegisteredUser,
) : () -> Unit {
    /**
     * Makes the same call as ToggleFollowAction; the two differ only in type.
     */
    override fun invoke() = viewModel.toggleFollow(user)
}

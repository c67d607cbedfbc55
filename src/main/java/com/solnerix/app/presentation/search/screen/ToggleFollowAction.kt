/*
 * Binds one user to the view model's toggleFollow, so the follow button receives a plain
 * zero-argument click callback.
 */
package com.solnerix.app.presentation.search.screen

import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.presentation.search.viewmodel.SearchViewModel

/** Toggles the follow state for [user]. */
internal class ToggleFollowAction(
    private val viewModel: SearchViewModel,
    private val user: RegisteredUser,
) : () -> Unit {
    override fun invoke() = viewModel.toggleFollow(user)
}

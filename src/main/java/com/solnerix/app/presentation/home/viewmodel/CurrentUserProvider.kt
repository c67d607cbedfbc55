package com.solnerix.app.presentation.home.viewmodel

import com.solnerix.app.data.session.RegisteredUser

/**
 * Synchronous read of the session's current user.
 */
internal class CurrentUserProvider(private val viewModel: HomeViewModel) : () -> RegisteredUser? {
    /**
     * Returns the value at call time, so later changes are not observed.
     */
    override fun invoke(): RegisteredUser? = viewModel.userSession.currentUser.value
}

package com.solnerix.app.presentation.chat.viewmodel

import com.solnerix.app.data.session.RegisteredUser

/** Usernames the current user follows, read fresh from [ChatViewModel.userSession]. */
internal class FollowingUsernamesProvider(private val viewModel: ChatViewModel) : () -> List<String> {
    /**
     * An empty list when no user is signed in.
     */
    override fun invoke(): List<String> =
        viewModel.userSession.currentUser.value?.followingUsernames.orEmpty()
}

package com.solnerix.app.presentation.chat.viewmodel

import com.solnerix.app.data.session.RegisteredUser

/** Lowercased current user's username, read fresh from [ChatViewModel.userSession]. */
internal class CurrentUsernameProvider(private val viewModel: ChatViewModel) : () -> String? {
    /**
     * Trimmed and lowercased so it compares equal to other normalized keys; null when no user is
     * signed in.
     */
    override fun invoke(): String? =
        viewModel.userSession.currentUser.value?.username?.trim()?.lowercase()
}

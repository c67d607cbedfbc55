/*
 * Renders the follow button for a single user row by looking the normalized username up in the
 * following set and wiring clicks to ToggleFollowAction.
 */
package com.solnerix.app.presentation.search.screen

import androidx.compose.runtime.Composable
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.presentation.chat.component.ChatPalette
import com.solnerix.app.presentation.search.viewmodel.SearchViewModel
import java.util.Locale

/** Emits the follow button for a single user row. */
internal class FollowButtonItem(
    private val palette: ChatPalette,
    private val following: Set<String>,
    private val user: RegisteredUser,
    private val viewModel: SearchViewModel,
) {
    @Composable
    operator fun invoke() {
        // Root-locale lowercasing avoids locale-specific case rules, so "Bob " becomes "bob"
        // before the set lookup.
        val key = user.username.trim().lowercase(Locale.ROOT)
        FollowButton(
            palette = palette,
            following = key in following,
            followsMe = viewModel.followsMe(user),
            onClick = ToggleFollowAction(viewModel, user),
        )
    }
}

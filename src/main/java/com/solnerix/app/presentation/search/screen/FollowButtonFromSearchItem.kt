/*
 * Renders the follow button for one query-result user: the following state comes from a normalized
 * username lookup, and the follows-me check and the click come from the view model.
 */
package com.solnerix.app.presentation.search.screen

import androidx.compose.runtime.Composable
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.presentation.chat.component.ChatPalette
import com.solnerix.app.presentation.search.viewmodel.SearchViewModel
import java.util.Locale

/** Emits the follow button for a query-result row. */
internal class FollowButtonFromSearchItem(
    private val palette: ChatPalette,
    private val following: Set<String>,
    private val user: RegisteredUser,
    private val viewModel: SearchViewModel,
) {
    @Composable
    operator fun invoke() {
        // Trimmed and root-locale lowercased, so " Alice " matches the set entry "alice"; the set
        // must hold keys in this form.
        val key = user.username.trim().lowercase(Locale.ROOT)
        FollowButton(
            palette = palette,
            following = key in following,
            followsMe = viewModel.followsMe(user),
            onClick = ToggleFollowFromSearchAction(viewModel, user),
        )
    }
}

/*
 * Renders the user at a given list index as a PersonRow. Whether that user follows back comes from
 * the view model, and the trailing slot holds a follow control. A click hands the user to the
 * caller's callback and then drops keyboard focus.
 */
package com.solnerix.app.presentation.search.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusManager

import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.presentation.chat.component.ChatPalette
import com.solnerix.app.presentation.search.viewmodel.SearchViewModel

private class PersonItem(
    val items: List<RegisteredUser>,
    val palette: ChatPalette,
    val viewModel: SearchViewModel,
    val focusManager: FocusManager,
    val onUserClick: (RegisteredUser) -> Unit,
    val following: Set<String>
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws.
        val user = items[index]
        // The callback runs before focus is cleared, and the trailing lambda builds a
        // FollowButtonItem with the shared following set and invokes it at once.
        PersonRow(
            palette,
            user,
            null,
            followsMe = viewModel.followsMe(user),
            onClick = { onUserClick(user); focusManager.clearFocus() },
            trailing = {FollowButtonItem(
                palette = palette,
                following = following,
                user = user,
                viewModel = viewModel
            )()}
        )
    }


}

/*
 * Draws one user row of a lazy list for a typed query. It reads items[index], highlights the
 * normalized query, flags whether the user follows back, and wires a tap to open the user and a
 * follow button.
 */
package com.solnerix.app.presentation.search.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusManager

import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.presentation.chat.component.ChatPalette
import com.solnerix.app.presentation.search.viewmodel.SearchViewModel

internal class PersonRowWithQuery(
    private val items: List<RegisteredUser>,
    private val palette: ChatPalette,
    private val query: String,
    private val viewModel: SearchViewModel,
    private val focusManager: FocusManager,
    private val onUserClick: (String) -> Unit,
    private val following: Set<String>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must stay below items.size, or the get throws.
        val user = items[index]
        // Lowercases then strips one leading @, so "@Ana" becomes "ana" and "@@x" becomes "@x"; it
        // is recomputed on every invocation.
        val usernameQuery = query.lowercase().removePrefix("@")
        // The trailing slot builds a FollowButtonFromSearchItem with the following set and calls
        // it at once.
        PersonRow(
            palette = palette,
            u = user,
            highlight = usernameQuery,
            followsMe = viewModel.followsMe(user),
            onClick = OpenUserFromSearchAction(user, focusManager, viewModel, onUserClick),
            trailing = { FollowButtonFromSearchItem(palette, following, user, viewModel)() },
        )
    }
}

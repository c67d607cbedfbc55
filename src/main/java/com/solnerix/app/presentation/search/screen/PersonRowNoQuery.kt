/*
 * Draws one user row of a lazy list when no query is typed. It reads items[index], asks the view
 * model whether that user follows back, and wires a tap to open the user and a trailing remove
 * button.
 */
package com.solnerix.app.presentation.search.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusManager

import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.presentation.chat.component.ChatPalette
import com.solnerix.app.presentation.search.viewmodel.SearchViewModel

internal class PersonRowNoQuery(
    private val items: List<RegisteredUser>,
    private val palette: ChatPalette,
    private val viewModel: SearchViewModel,
    private val focusManager: FocusManager,
    private val onUserClick: (String) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index comes from the list's item count and must stay below items.size, or the get
        // throws.
        val user = items[index]
        // Highlight stays null because there is no query text to mark; the click action also gets
        // the focus manager and the view model.
        PersonRow(
            palette = palette,
            u = user,
            highlight = null,
            followsMe = viewModel.followsMe(user),
            onClick = OpenUserFromResultAction(user, focusManager, viewModel, onUserClick),
            trailing = { RecentRemoveButton(viewModel, user, palette) },
        )
    }
}

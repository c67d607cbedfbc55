/*
 * A zero-argument tap callback that forwards its captured user, focus manager, view model and
 * click callback to openSearch, the same call OpenUserAction makes.
 */
package com.solnerix.app.presentation.search.screen

import androidx.compose.ui.focus.FocusManager
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.presentation.search.viewmodel.SearchViewModel

/** Opens the matching profile from the recents list. */
internal class OpenUserFromResultAction(
    private val user: RegisteredUser,
    private val focusManager: FocusManager,
    private val viewModel: SearchViewModel,
    private val onUserClick: (String) -> Unit,
) : () -> Unit {
    override fun invoke() = openSearch(focusManager, viewModel, onUserClick, user)
}

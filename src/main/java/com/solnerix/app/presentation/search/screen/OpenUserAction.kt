/*
 * Wraps one user row's tap as a zero-argument callback that hands the user, focus manager, view
 * model and click handler to openSearch.
 */
package com.solnerix.app.presentation.search.screen

import androidx.compose.ui.focus.FocusManager
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.presentation.search.viewmodel.SearchViewModel

/** Opens the matching profile. */
internal class OpenUserAction(
    private val user: RegisteredUser,
    private val focusManager: FocusManager,
    private val viewModel: SearchViewModel,
    private val onUserClick: (String) -> Unit,
) : () -> Unit {
    override fun invoke() = openSearch(focusManager, viewModel, onUserClick, user)
}

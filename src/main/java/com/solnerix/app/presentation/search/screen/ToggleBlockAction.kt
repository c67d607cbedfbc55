/*
 * Wraps the view model's block toggle as a no-argument function so it can be passed as a callback.
 */
package com.solnerix.app.presentation.search.screen

import com.solnerix.app.presentation.search.viewmodel.UserProfileViewModel

private class ToggleBlockAction(
    private val viewModel: UserProfileViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.toggleBlock()
    }
}

/*
 * Passes the selected tab index, unchanged, to the view model's selectTab.
 */
package com.solnerix.app.presentation.profile.screen

import com.solnerix.app.presentation.profile.viewmodel.ProfileViewModel

internal class TabSelectHandler(
    private val viewModel: ProfileViewModel,
) : (Int) -> Unit {
    override fun invoke(index: Int) = viewModel.selectTab(index)
}

/*
 * Forwards a chosen tab index to the view model's selectTab, with no range check here.
 */
package com.solnerix.app.presentation.profile.screen

import com.solnerix.app.presentation.profile.viewmodel.ProfileViewModel

internal class TabSelector(private val viewModel: ProfileViewModel) : (Int) -> Unit {
    override fun invoke(tab: Int) {
        viewModel.selectTab(tab)
    }
}

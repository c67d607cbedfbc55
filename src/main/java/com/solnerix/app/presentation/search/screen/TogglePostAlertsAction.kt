/*
 * Hands the tap to the view model to toggle post alerts, without touching any menu state.
 */
package com.solnerix.app.presentation.search.screen

import com.solnerix.app.presentation.search.viewmodel.UserProfileViewModel

internal class TogglePostAlertsAction(
    private val viewModel: UserProfileViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.togglePostAlerts()
    }
}

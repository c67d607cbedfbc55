/*
 * Hides the menu through the shared flag, then asks the view model to toggle post alerts, for use
 * from an entry inside the menu.
 */
package com.solnerix.app.presentation.search.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.presentation.search.viewmodel.UserProfileViewModel

internal class TogglePostAlertsFromMenuAction(
    private val viewModel: UserProfileViewModel,
    val showMenu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showMenu.value = false
        viewModel.togglePostAlerts()
    }
}

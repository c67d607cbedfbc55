/*
 * Turns off notifications by category, not by single item: specFor maps the group's type to a
 * spec, and that spec's category goes to the view model.
 */
package com.solnerix.app.presentation.notifications.screen

import com.solnerix.app.domain.model.specFor
import com.solnerix.app.presentation.notifications.viewmodel.NotificationsViewModel

internal class TurnOffAction(
    private val viewModel: NotificationsViewModel,
    private val group: NotificationGroup,
) : () -> Unit {
    override fun invoke() {
        viewModel.turnOff(specFor(group.type).category)
    }
}

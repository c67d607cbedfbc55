package com.solnerix.app.presentation.notifications.screen

import com.solnerix.app.presentation.notifications.viewmodel.NotificationsViewModel

/** Tapping a row opens the group's latest notification. */
internal class OpenLatestAction(
    private val viewModel: NotificationsViewModel,
    private val group: NotificationGroup,
) : () -> Unit {
    override fun invoke() {
        // Only the latest item is opened; older items in the group are not passed.
        viewModel.open(group.latest)
    }
}

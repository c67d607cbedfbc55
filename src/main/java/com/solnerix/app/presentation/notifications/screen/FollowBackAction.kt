/*
 * Follows back the sender of the group's latest notification by username; senders of older
 * notifications in the group are not used.
 */
package com.solnerix.app.presentation.notifications.screen

import com.solnerix.app.presentation.notifications.viewmodel.NotificationsViewModel

internal class FollowBackAction(
    private val viewModel: NotificationsViewModel,
    private val group: NotificationGroup,
) : () -> Unit {
    override fun invoke() {
        viewModel.followBack(group.latest.fromUsername)
    }
}

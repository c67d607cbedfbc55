/*
 * Marks the row's whole group as unread by passing every notification id in it to the view model
 * in one call.
 */
package com.solnerix.app.presentation.notifications.screen

import com.solnerix.app.presentation.notifications.viewmodel.NotificationsViewModel

internal class MarkUnreadAction(
    private val viewModel: NotificationsViewModel,
    private val group: NotificationGroup,
) : () -> Unit {
    override fun invoke() {
        viewModel.markUnread(group.items.map { it.id })
    }
}

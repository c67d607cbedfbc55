/*
 * Marks the row's whole group as read by passing every notification id in it to the view model in
 * one call.
 */
package com.solnerix.app.presentation.notifications.screen

import com.solnerix.app.presentation.notifications.viewmodel.NotificationsViewModel

internal class MarkReadAction(
    private val viewModel: NotificationsViewModel,
    private val group: NotificationGroup,
) : () -> Unit {
    override fun invoke() {
        viewModel.markRead(group.items.map { it.id })
    }
}

/*
 * Passes the ids of all notifications in the row's group to the view model's delete in one call,
 * not only the latest one's.
 */
package com.solnerix.app.presentation.notifications.screen

import com.solnerix.app.presentation.notifications.viewmodel.NotificationsViewModel

internal class DeleteRowAction(
    private val viewModel: NotificationsViewModel,
    private val group: NotificationGroup,
) : () -> Unit {
    override fun invoke() {
        viewModel.delete(group.items.map { it.id })
    }
}

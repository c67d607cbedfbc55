/*
 * Collects the id of every notification in the group and passes the whole list to the view model's
 * delete in a single call.
 */
package com.solnerix.app.presentation.notifications.screen

import com.solnerix.app.presentation.notifications.viewmodel.NotificationsViewModel

internal class DeleteGroupAction(
    private val viewModel: NotificationsViewModel,
    private val group: NotificationGroup,
) : () -> Unit {
    override fun invoke() {
        viewModel.delete(group.items.map { it.id })
    }
}

/*
 * Binds one notification group to the view model so that an accept or decline answer is sent for
 * the group's latest notification.
 */
package com.solnerix.app.presentation.notifications.screen

import com.solnerix.app.presentation.notifications.viewmodel.NotificationsViewModel

internal class AnswerCollabAction(
    private val viewModel: NotificationsViewModel,
    private val group: NotificationGroup,
) : (Boolean) -> Unit {
    override fun invoke(accepted: Boolean) {
        viewModel.answerCollab(group.latest, accepted)
    }
}

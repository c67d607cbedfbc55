/*
 * Composes one notification row for a group from the shared UI state, and wires each row gesture
 * to a small action object bound to the same view model and group. The new marker and the accounts
 * are read from the state on each composition. The following check is a remembered predicate that
 * reads the state only when it is called.
 */
package com.solnerix.app.presentation.notifications.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.solnerix.app.presentation.notifications.viewmodel.NotificationsUiState
import com.solnerix.app.presentation.notifications.viewmodel.NotificationsViewModel

internal class GroupRowContent(
    private val group: NotificationGroup,
    private val state: State<NotificationsUiState>,
    private val viewModel: NotificationsViewModel,
) {
    @Composable
    operator fun invoke() {
        // A group counts as new if any of its notifications, not just the latest, has an id in
        // newIds. For example, ids 4 and 7 with newIds {7} gives true.
        val isNew = group.items.any { it.id in state.value.newIds }
        val accounts = state.value.accounts
        // Keyed on the State holder rather than its value, so the same predicate survives state
        // updates and still sees the current follows when called.
        val isFollowing = remember(state) { IsFollowingPredicate(state) }
        NotificationRow(
            group = group,
            isNew = isNew,
            accounts = accounts,
            isFollowing = isFollowing,
            onOpen = OpenLatestAction(viewModel, group),
            onFollowBack = FollowBackAction(viewModel, group),
            onMarkRead = MarkReadAction(viewModel, group),
            onMarkUnread = MarkUnreadAction(viewModel, group),
            onDelete = DeleteRowAction(viewModel, group),
            onTurnOff = TurnOffAction(viewModel, group),
            onAnswer = AnswerCollabAction(viewModel, group),
        )
    }
}

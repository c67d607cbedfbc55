/*
 * Tests case-insensitively whether a username is in myFollowing, for example "Ana" against "ana",
 * reading the state when called rather than when built.
 */
package com.solnerix.app.presentation.notifications.screen

import androidx.compose.runtime.State
import com.solnerix.app.presentation.notifications.viewmodel.NotificationsUiState

internal class IsFollowingPredicate(
    private val state: State<NotificationsUiState>,
) : (String) -> Boolean {
    override fun invoke(u: String): Boolean =
        state.value.myFollowing.any { it.equals(u, ignoreCase = true) }
}

/*
 * Builds the profile overflow menu from flags and state holders passed in by the caller. Whether
 * it is open depends on the shared expanded state. Share, notifications, block and report close
 * the menu in their own click handlers. Block and report do not act directly: they set
 * confirmBlock or showReport so the caller can show a follow-up dialog. The notification, block
 * and report items appear only when the viewed profile is not the user's own, and the notification
 * item is also left out when limited is true.
 */
package com.solnerix.app.presentation.search.screen

import androidx.compose.foundation.background
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Block
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Flag
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material.icons.filled.NotificationsOff
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.DropdownMenu
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString

import com.solnerix.app.presentation.profile.screen.ProfilePalette
import com.solnerix.app.presentation.search.viewmodel.UserProfileViewModel
import com.solnerix.app.presentation.search.viewmodel.UserProfileViewUiState

/**
 * Overflow menu:
 *  - Share profile (always)
 *  - Copy username (always)
 *  - Turn on/off post notifications (only when not me and not limited)
 *  - Block / Unblock (red, when not me)
 *  - Report (when not me)
 *
 * `account` is consumed by the Copy-username action.
 */
@Composable
internal fun DropdownMenuHost(
    palette: ProfilePalette,
    expanded: androidx.compose.runtime.MutableState<Boolean>,
    shareProfile: () -> Unit,
    limited: Boolean,
    iBlocked: Boolean,
    clipboard: androidx.compose.ui.platform.ClipboardManager,
    account: com.solnerix.app.data.session.RegisteredUser,
    viewModel: UserProfileViewModel,
    uiState: androidx.compose.runtime.State<UserProfileViewUiState>,
    confirmBlock: androidx.compose.runtime.MutableState<Boolean>,
    showReport: androidx.compose.runtime.MutableState<Boolean>,
) {
    DropdownMenu(
        expanded = expanded.value,
        onDismissRequest = { expanded.value = false },
        modifier = Modifier.background(palette.surface),
    ) {
        MenuItem(
            icon = Icons.Filled.Share,
            label = "Share profile",
            onClick = { shareProfile(); expanded.value = false },
        )
        MenuItem(
            icon = Icons.Filled.ContentCopy,
            label = "Copy username",
            onClick = CopyUsernameAction(clipboard, account, viewModel, expanded),
        )
        // Reading uiState.value here makes the menu recompose when isMe or postAlertsMuted change.
        if (!uiState.value.isMe) {
            // Post alerts — hidden when the profile is limited
            if (!limited) {
                // The icon and label name the action a tap would take: while alerts are muted, the
                // item offers to turn them on.
                MenuItem(
                    icon = if (uiState.value.postAlertsMuted) Icons.Filled.NotificationsActive else Icons.Filled.NotificationsOff,
                    label = if (uiState.value.postAlertsMuted) "Turn on post notifications" else "Turn off post notifications",
                    onClick = { viewModel.togglePostAlerts(); expanded.value = false },
                )
            }
            // The menu closes first and only the confirm flag is raised; blocking is left to the
            // confirmation step.
            MenuItem(
                icon = Icons.Filled.Block,
                label = if (iBlocked) "Unblock" else "Block",
                destructive = true,
                onClick = { expanded.value = false; confirmBlock.value = true },
            )
            // Report works the same way, opening a report dialog through the showReport flag.
            MenuItem(
                icon = Icons.Filled.Flag,
                label = "Report",
                destructive = true,
                onClick = { expanded.value = false; showReport.value = true },
            )
        }
    }
}

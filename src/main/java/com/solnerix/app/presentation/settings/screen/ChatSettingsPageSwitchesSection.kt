/*
 * Builds the chat settings block of two toggles and a link row, with dividers in colors.line
 * between them. Each toggle shows the value currently held in ChatPrefs and writes any change back
 * through the matching ChatPrefs setter. The last row leaves navigation to the caller.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable

import com.solnerix.app.util.ChatPrefs

/**
 * "Sounds in chats" + "Group notifications" switches and the "More notification
 * settings" row.
 */
@Composable
internal fun ColumnScope.ChatSettingsPageSwitchesSection(
    colors: SetColors,
    onOpen: (String) -> Unit,
) {
    // The switch's checked state comes from ChatPrefs.sounds.value, and the lambda passes each new
    // state to ChatPrefs.setSounds.
    SwitchRow(Icons.Filled.MusicNote, "Sounds in chats",
        "A soft sound when you send and get messages in an open chat",
        ChatPrefs.sounds.value) { ChatPrefs.setSounds(it) }
    HorizontalDivider(color = colors.line)
    SwitchRow(Icons.Filled.Groups, "Group notifications",
        "Pop-ups for new messages in your groups on this phone",
        ChatPrefs.groupNotifications.value) { ChatPrefs.setGroupNotifications(it) }
    HorizontalDivider(color = colors.line)
    // Tapping passes the key "notifications" to onOpen, so the caller decides which screen this
    // opens.
    SetRow(Icons.Filled.NotificationsActive, "More notification settings",
        "Message previews, quiet hours, pause all") { onOpen("notifications") }
}

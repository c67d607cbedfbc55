/*
 * Renders the mute toggle and the wallpaper-and-theme link as two rows split by a divider. Content
 * extends ColumnScope, so it must run inside a column-scoped container, as GroupMuteItem calls it
 * within InfoCard.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.NotificationsOff
import androidx.compose.material.icons.filled.Wallpaper
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable

import com.solnerix.app.data.session.GroupChat
import com.solnerix.app.presentation.chat.component.ChatPalette

/** "Mute notifications" plus a link to wallpaper & theme. */
class GroupMuteWallpaperCard(
    private val g: GroupChat,
    private val onMute: (Boolean) -> Unit,
    private val p: ChatPalette,
) {
    @Composable
    fun ColumnScope.Content() {
    // The toggle's state is read from g.isMuted and onMute is passed as its change callback.
    ToggleRow(Icons.Filled.NotificationsOff, "Mute notifications", "No sound or pop-ups for this group", g.isMuted, onMute)
    HorizontalDivider(color = p.divider)
    // The click goes to the shared GroupChatsSettingsNavAction value, not a new lambda.
    LinkRow(
        Icons.Filled.Wallpaper,
        "Wallpaper & theme",
        "Chat background, bubble colour, text size",
        onClick = GroupChatsSettingsNavAction,
    )
    }
}

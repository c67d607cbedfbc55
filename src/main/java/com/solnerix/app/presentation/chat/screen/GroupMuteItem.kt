package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.solnerix.app.data.session.GroupChat
import com.solnerix.app.presentation.chat.component.ChatPalette

/** List item holding the mute + wallpaper card. */
class GroupMuteItem(
    private val g: GroupChat,
    private val onMute: (Boolean) -> Unit,
    private val p: ChatPalette,
) {
    @Composable
    fun LazyItemScope.Content() {
    // Inside apply, the card object supplies Content and InfoCard's column supplies the
    // ColumnScope receiver it needs.
    InfoCard {
        // Mute + wallpaper & theme are two rows of one card (not two cards).
        GroupMuteWallpaperCard(g, onMute, p).apply { Content() }
    }
    }
}

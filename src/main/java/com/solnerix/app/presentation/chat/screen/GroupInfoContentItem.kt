package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.material.icons.filled.CleaningServices
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.data.session.GroupChat
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette

/**
 * Last item of the group info list: a card with the "Clear chat" and "Exit group" actions,
 * followed by a note that group messages are private to the members.
 */
internal class GroupInfoContentItem(
    private val palette: ChatPalette,
    private val onClear: () -> Unit,
    private val group: GroupChat,

    private val currentUser: String,
    private val onExit: () -> Unit,
) {
    /**
     * Implements the lazy item content lambda directly, so an instance can be passed where an item
     * body is expected.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Spacer(Modifier.height(14.dp))
        InfoCard {
            LinkRow(Icons.Filled.CleaningServices, "Clear chat", null, true, onClear)
            // Exit is only offered while the current user is still a member.
            if (group.isMember(currentUser)) {
                // The divider is only emitted with the Exit row, so a lone Clear row has no
                // trailing line.
                HorizontalDivider(color = palette.divider)
                LinkRow(Icons.AutoMirrored.Filled.ExitToApp, "Exit group", null, true, onExit)
            }
        }
        // The note sits outside the card, so it shows for members and non-members alike.
        Text(
            "Messages in groups are private to the members.",
            color = palette.subtext, fontSize = 11.5.sp, textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth().padding(16.dp),
        )
    }
}

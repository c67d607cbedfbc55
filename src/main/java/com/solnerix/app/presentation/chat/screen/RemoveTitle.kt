package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.solnerix.app.data.session.GroupChat
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette

/**
 * A null group also falls back to the raw user id.
 */
internal class RemoveTitle(
    private val group: GroupChat?,
    private val user: String,
    private val palette: ChatPalette
) : @Composable() () -> Unit {
    @Composable
    override fun invoke() {
        // Fall back to the raw user id when the group has no display name for it
        val name: String = group?.nameOf(user) ?: user
        // For user id u1 with no group name this reads "Remove u1?".
        Text(StringBuilder().append("Remove ").append(name).append('?').toString(), color = palette.text, fontWeight = FontWeight.Bold)
    }
}

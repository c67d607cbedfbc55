/*
 * Renders the two group permission rows, sending messages and editing group info, split by a
 * palette-coloured divider. Each row's subtitle and state come from a single GroupChat flag, and
 * each choice goes back through its own callback.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.material.icons.filled.EditNote
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable

import com.solnerix.app.data.session.GroupChat
import com.solnerix.app.presentation.chat.component.ChatPalette

/** Send-messages and edit-info permission rows. */
class GroupPermissionsCard(
    private val g: GroupChat,
    private val onSendPermission: (Boolean) -> Unit,
    private val p: ChatPalette,
    private val onEditPermission: (Boolean) -> Unit,
) {
    @Composable
    fun ColumnScope.Content() {
    // With onlyAdminsSend true, the subtitle reads "Only admins" and true is the row state; false
    // gives "All members" and false.
    ChoiceRow(
        Icons.Filled.Campaign,
        "Send messages",
        if (g.onlyAdminsSend) "Only admins" else "All members",
        g.onlyAdminsSend,
        onSendPermission,
    )
    HorizontalDivider(color = p.divider)
    ChoiceRow(
        Icons.Filled.EditNote,
        "Edit group info & add members",
        if (g.onlyAdminsEdit) "Only admins" else "All members",
        g.onlyAdminsEdit,
        onEditPermission,
    )
    }
}

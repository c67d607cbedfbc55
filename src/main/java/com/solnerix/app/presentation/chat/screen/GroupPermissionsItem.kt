/*
 * Renders a list item with a section title above one InfoCard that wraps GroupPermissionsCard.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.solnerix.app.data.session.GroupChat
import com.solnerix.app.presentation.chat.component.ChatPalette

/** Admin-only "Group settings" section. */
class GroupPermissionsItem(
    private val g: GroupChat,
    private val onSendPermission: (Boolean) -> Unit,
    private val p: ChatPalette,
    private val onEditPermission: (Boolean) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
    SectionTitle("Group settings (admins)")
    InfoCard {
        // The argument order mirrors the card's constructor; both callbacks have the same type, so
        // swapping them would still compile.
        GroupPermissionsCard(g, onSendPermission, p, onEditPermission).apply { Content() }
    }
    }
}

/*
 * Builds the entries of the dropdown menu shown while messages are selected, returning them as a
 * composable lambda for the menu to run rather than drawing them here. Copy and Edit appear only
 * when their flags are true. Pin appears only for a single selected message that is not deleted,
 * and Info only for a single message that is sent by me. Each entry first closes the menu by
 * setting the shared overflow state to false, then runs its callback.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.solnerix.app.domain.model.ConversationMessage
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette

@Composable
internal fun SelectionHeaderMenu(
    canCopy: Boolean,
    onCopy: () -> Unit,
    canEdit: Boolean,
    onEdit: () -> Unit,
    single: ConversationMessage?,
    onPin: () -> Unit,
    onInfo: () -> Unit,
    palette: ChatPalette,
    overflow: MutableState<Boolean>,
): @Composable (ColumnScope.() -> Unit) = {
    if (canCopy) {
        // Remembered with onCopy as the key, so the click handler keeps its identity across
        // recompositions until onCopy changes; overflow is captured but is not a key.
        val onCopyClick = remember(onCopy) {
            {
                overflow.value = false
                onCopy()
            }
        }
        DropdownMenuItem(
            text = { SelectionHeaderCopyText(palette)() },
            onClick = onCopyClick,
            leadingIcon = { SelectionHeaderCopyIcon(palette)() },
        )
    }
    if (canEdit) {
        val onEditClick = remember(onEdit) {
            {
                overflow.value = false
                onEdit()
            }
        }
        DropdownMenuItem(
            text = { SelectionHeaderEditText(palette)() },
            onClick = onEditClick,
            leadingIcon = { Icon(Icons.Filled.Edit, contentDescription = null, tint = palette.text) },
        )
    }
    single?.takeUnless { it.isDeleted }?.let { _ ->
        val onPinClick = remember(onPin) {
            {
                overflow.value = false
                onPin()
            }
        }
        DropdownMenuItem(
            text = { Text("Pin", color = palette.text) },
            onClick = onPinClick,
            leadingIcon = { Icon(Icons.Filled.PushPin, contentDescription = null, tint = palette.text) },
        )
    }
    if (single != null && single.isSentByMe) {
        // Info needs a single message, so when single is null this entry is hidden.
        val onInfoClick = remember(onInfo) {
            {
                overflow.value = false
                onInfo()
            }
        }
        DropdownMenuItem(
            text = { SelectionHeaderInfoText(palette)() },
            onClick = onInfoClick,
            leadingIcon = { SelectionHeaderInfoIcon(palette)() },
        )
    }
}

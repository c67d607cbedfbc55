/*
 * Draws the bold delete-dialog title, wording it by the number of chats passed in.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette

internal class DeleteDialogTitle(
    private val count: Int,
    private val palette: ChatPalette,
) {
    @Composable
    operator fun invoke() {
        Text(
            if (count == 1) "Delete this chat?" else "Delete $count chats?",
            color = palette.text,
            fontWeight = FontWeight.Bold
        )
    }
}

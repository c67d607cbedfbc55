/*
 * Draws the delete dialog's body text in the muted subtext color, saying removal is device-only
 * and the chat returns on a new message.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.Composable
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette

internal class DeleteDialogText(private val palette: ChatPalette) {
    @Composable
    operator fun invoke() {
        Text(
            "Messages are removed from your device only. The chat comes back if they message you again.",
            color = palette.subtext
        )
    }
}

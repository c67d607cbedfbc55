/*
 * Draws the Delete label in the palette's danger color and semi-bold weight, setting the
 * destructive choice apart from the accent-colored Cancel label.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette

internal class DeleteButtonLabel(private val palette: ChatPalette) {
    @Composable
    operator fun invoke() {
        Text(
            "Delete",
            color = palette.danger,
            fontWeight = FontWeight.SemiBold
        )
    }
}

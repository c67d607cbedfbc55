/*
 * Renders the "Delete for everyone" label of the delete dialog in palette.danger with semibold
 * weight, the same styling as the "Delete for me" label, so both delete choices look alike.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette

internal class DeleteDialogDeleteForEveryoneText(
    private val palette: ChatPalette,
) {
    @Composable
    operator fun invoke(textButtonScope: RowScope) =
        Text(
            text = "Delete for everyone",
            color = palette.danger,
            fontWeight = FontWeight.SemiBold,
        )
}

/*
 * Renders the "Delete for me" option label of the delete dialog with palette.danger color and
 * semibold weight, styled like the "Delete for everyone" option.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette

internal class DeleteDialogDeleteForMeText(
    private val palette: ChatPalette,
) {
    @Composable
    operator fun invoke(textButtonScope: RowScope) =
        Text(
            text = "Delete for me",
            color = palette.danger,
            fontWeight = FontWeight.SemiBold,
        )
}

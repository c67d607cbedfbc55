/*
 * Renders the fixed "Cancel" label of a confirmation dialog in palette.accent through the app's
 * own Text composable, and invoke takes a RowScope argument.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette

internal class ConfirmDialogCancelText(
    private val palette: ChatPalette,
) {
    @Composable
    operator fun invoke(textButtonScope: RowScope) =
        Text(
            text = "Cancel",
            color = palette.accent,
        )
}

/*
 * Renders a confirmation dialog's confirm label from the caller-supplied confirmLabel, in
 * palette.danger with semibold weight, which sets it apart from the accent-colored Cancel label.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette

internal class ConfirmDialogConfirmText(
    private val confirmLabel: String,
    private val palette: ChatPalette,
) {
    @Composable
    operator fun invoke(textButtonScope: RowScope) =
        Text(
            text = confirmLabel,
            color = palette.danger,
            fontWeight = FontWeight.SemiBold,
        )
}

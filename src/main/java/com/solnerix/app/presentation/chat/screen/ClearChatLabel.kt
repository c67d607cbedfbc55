/*
 * Draws the Clear chat label in the danger colour and semibold weight, matching the content
 * ClearChatButton builds inline, so the destructive action stands out from Cancel's accent colour.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette

private class ClearChatLabel(private val palette: ChatPalette) {
    @Composable
    operator fun invoke(
        rowScope: RowScope,
    ) {
        Text(
            "Clear chat",
            color = palette.danger,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

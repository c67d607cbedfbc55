/*
 * Draws the Cancel label in the palette's accent colour, with the same text and colour that
 * CancelClearButton builds inline for its content.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette

private class CancelClearLabel(private val palette: ChatPalette) {
    @Composable
    operator fun invoke(
        rowScope: RowScope,
    ) {
        Text(
            "Cancel",
            color = palette.accent,
        )
    }
}

/*
 * Renders the semi-bold exit label in the palette's danger colour; it is called like a function
 * that takes the RowScope of its enclosing row.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette

internal class ExitGroupLabel(
    private val palette: ChatPalette,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text("Exit group", color = palette.danger, fontWeight = FontWeight.SemiBold)
    }
}

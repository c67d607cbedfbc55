/*
 * Draws the accent-colored Cancel label using the Text composable from the app's i18n package
 * rather than Material's.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.Composable
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette

internal class CancelButtonLabel(private val palette: ChatPalette) {
    @Composable
    operator fun invoke() {
        Text("Cancel", color = palette.accent)
    }
}

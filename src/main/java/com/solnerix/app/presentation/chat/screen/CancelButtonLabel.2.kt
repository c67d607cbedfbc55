package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette

/**
 * Cancel label in the palette accent color; RowScope comes from the TextButton content slot.
 */
internal class CancelButtonLabel(private val palette: ChatPalette) : @Composable() RowScope.() -> Unit {
    @Composable
    override fun RowScope.invoke() {
        Text("Cancel", color = palette.accent)
    }
}

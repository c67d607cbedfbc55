/*
 * Draws a Close glyph tinted with the palette's text color, whose content description reads
 * Cancel, so accessibility services announce it as cancel.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.solnerix.app.presentation.chat.component.ChatPalette

internal class CloseIconContent(private val palette: ChatPalette) {
    @Composable
    operator fun invoke() {
        Icon(Icons.Filled.Close, contentDescription = "Cancel", tint = palette.text)
    }
}

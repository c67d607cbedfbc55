/*
 * Returns a composable lambda that draws a close icon labeled "Cancel", tinted with the palette's
 * text color, for use as a header slot.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.solnerix.app.presentation.chat.component.ChatPalette

internal fun pickHeaderCloseIcon(palette: ChatPalette): @Composable () -> Unit = {
    Icon(Icons.Filled.Close, "Cancel", tint = palette.text)
}

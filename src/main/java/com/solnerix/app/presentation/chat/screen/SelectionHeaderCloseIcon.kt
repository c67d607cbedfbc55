/*
 * Returns a composable lambda drawing a close icon labeled "Cancel" in the palette's text color.
 * This is the same icon and label the pick header uses.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.solnerix.app.presentation.chat.component.ChatPalette

internal fun selectionHeaderCloseIcon(palette: ChatPalette): @Composable () -> Unit = {
    Icon(Icons.Filled.Close, "Cancel", tint = palette.text)
}

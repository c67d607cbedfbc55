/*
 * Returns a composable lambda drawing a downward arrow described as "Newer match" and tinted with
 * the palette's text color. It only draws the icon and has no click handling of its own.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.solnerix.app.presentation.chat.component.ChatPalette

internal fun searchHeaderDownIcon(palette: ChatPalette): @Composable () -> Unit = {
    Icon(
        Icons.Filled.KeyboardArrowDown,
        "Newer match",
        tint = palette.text,
    )
}

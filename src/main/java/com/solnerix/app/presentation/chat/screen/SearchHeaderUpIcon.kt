/*
 * Returns a composable lambda drawing an upward arrow described as "Older match" and tinted with
 * the palette's text color. It has no click handling of its own.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.solnerix.app.presentation.chat.component.ChatPalette

internal fun searchHeaderUpIcon(palette: ChatPalette): @Composable () -> Unit = {
    Icon(
        Icons.Filled.KeyboardArrowUp,
        "Older match",
        tint = palette.text,
    )
}

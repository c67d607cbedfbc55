/*
 * Returns a composable lambda drawing a back arrow that mirrors automatically in right-to-left
 * layouts. It carries the "Close search" description and the palette's text tint.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.solnerix.app.presentation.chat.component.ChatPalette

internal fun searchHeaderBackIcon(palette: ChatPalette): @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Close search", tint = palette.text)
}

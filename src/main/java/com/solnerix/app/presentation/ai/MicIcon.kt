/*
 * Returns a composable lambda instead of drawing at call time; when invoked, it shows the
 * microphone icon in subtext color, with "Speak" as its accessibility label.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.solnerix.app.presentation.salah.component.SalahPalette

@Composable
internal fun MicIcon(palette: SalahPalette) = @Composable {
    Icon(Icons.Filled.Mic, contentDescription = "Speak", tint = palette.subtext)
}

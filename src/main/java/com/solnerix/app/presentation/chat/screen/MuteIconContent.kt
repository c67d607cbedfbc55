/*
 * Draws the mute toggle icon, whose glyph and spoken label both name the action a tap offers.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeOff
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.solnerix.app.presentation.chat.component.ChatPalette

internal class MuteIconContent(
    private val allMuted: Boolean,
    private val palette: ChatPalette,
) {
    @Composable
    operator fun invoke() {
        Icon(
            if (allMuted) Icons.AutoMirrored.Filled.VolumeUp else Icons.AutoMirrored.Filled.VolumeOff,
            contentDescription = if (allMuted) "Unmute" else "Mute",
            tint = palette.text
        )
    }
}

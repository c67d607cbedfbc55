/*
 * Draws the header's video-call icon at the default Icon size, tinted with palette.text, as an
 * object that fits a composable slot lambda.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.solnerix.app.presentation.chat.component.ChatPalette

internal class ChatHeaderVideoIcon(
    private val palette: ChatPalette,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() =
        Icon(
            imageVector = Icons.Filled.Videocam,
            contentDescription = "Video call",
            tint = palette.text,
        )
}

/*
 * Draws the chat header's voice-call icon, tinted with palette.text like the other header icons,
 * as an object usable as a composable slot lambda.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnerix.app.presentation.chat.component.ChatPalette

internal class ChatHeaderCallIcon(
    private val palette: ChatPalette,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() =
        Icon(
            imageVector = Icons.Filled.Call,
            contentDescription = "Voice call",
            modifier = Modifier.size(22.dp),
            tint = palette.text,
        )
}

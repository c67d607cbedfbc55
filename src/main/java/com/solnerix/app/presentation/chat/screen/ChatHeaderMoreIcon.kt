/*
 * Draws the header's overflow icon of three vertical dots, tinted with palette.text, as an object
 * usable wherever a composable slot lambda is expected.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.solnerix.app.presentation.chat.component.ChatPalette

internal class ChatHeaderMoreIcon(
    private val palette: ChatPalette,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() =
        Icon(
            imageVector = Icons.Filled.MoreVert,
            contentDescription = "More",
            tint = palette.text,
        )
}

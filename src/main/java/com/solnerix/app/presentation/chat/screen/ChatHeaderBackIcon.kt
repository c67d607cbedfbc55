/*
 * Draws the chat header's back arrow, tinted with palette.text, as an object that can be passed
 * wherever a composable slot lambda is expected.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.solnerix.app.presentation.chat.component.ChatPalette

internal class ChatHeaderBackIcon(
    private val palette: ChatPalette,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() =
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back",
            tint = palette.text,
        )
}

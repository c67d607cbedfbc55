package com.solnerix.app.presentation.chat.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Shortcut
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.solnerix.app.presentation.chat.component.ChatPalette

internal class SelectionHeaderForwardIcon(
    private val palette: ChatPalette,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The Shortcut arrow serves as the forward glyph; being auto-mirrored, it points the other
        // way in right-to-left layouts.
        Icon(
            imageVector = Icons.AutoMirrored.Filled.Shortcut,
            contentDescription = "Forward",
            tint = palette.text,
        )
    }
}

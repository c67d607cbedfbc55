package com.solnerix.app.presentation.chat.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.solnerix.app.presentation.chat.component.ChatPalette

internal class SelectionHeaderInfoIcon(
    private val palette: ChatPalette,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A null contentDescription makes this icon decorative; the spoken label must come from
        // accompanying text.
        Icon(
            imageVector = Icons.Filled.Info,
            contentDescription = null,
            tint = palette.text,
        )
    }
}

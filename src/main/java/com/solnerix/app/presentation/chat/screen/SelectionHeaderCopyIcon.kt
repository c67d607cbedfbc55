package com.solnerix.app.presentation.chat.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.solnerix.app.presentation.chat.component.ChatPalette

internal class SelectionHeaderCopyIcon(
    private val palette: ChatPalette,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // This icon is decorative: with a null contentDescription, screen readers skip it, so the
        // copy label must come from text.
        Icon(
            imageVector = Icons.Filled.ContentCopy,
            contentDescription = null,
            tint = palette.text,
        )
    }
}

package com.solnerix.app.presentation.chat.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.solnerix.app.presentation.chat.component.ChatPalette

/**
 * Delete action icon, labelled "Delete" for screen readers and tinted with the palette text
 * colour.
 */
internal class SelectionHeaderDeleteIcon(
    private val palette: ChatPalette,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            imageVector = Icons.Filled.Delete,
            contentDescription = "Delete",
            tint = palette.text,
        )
    }
}

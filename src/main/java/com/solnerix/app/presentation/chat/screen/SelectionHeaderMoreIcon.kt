package com.solnerix.app.presentation.chat.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.solnerix.app.presentation.chat.component.ChatPalette

internal class SelectionHeaderMoreIcon(
    private val palette: ChatPalette,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Three-dot vertical icon labelled "More" for screen readers, tinted with the palette text
        // colour.
        Icon(
            imageVector = Icons.Filled.MoreVert,
            contentDescription = "More",
            tint = palette.text,
        )
    }
}

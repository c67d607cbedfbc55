/*
 * Draws the archive toolbar icon for the chat screen, tinted with the palette's text color.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Archive
import androidx.compose.material.icons.filled.Unarchive
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.solnerix.app.presentation.chat.component.ChatPalette
import com.solnerix.app.presentation.chat.viewmodel.ChatUiState

internal class ArchiveIconContent(
    private val state: ChatUiState,
    private val palette: ChatPalette,
) {
    @Composable
    operator fun invoke() {
        Icon(
            if (state.showArchived) Icons.Filled.Unarchive else Icons.Filled.Archive,
            contentDescription = "Archive",
            tint = palette.text
        )
    }
}

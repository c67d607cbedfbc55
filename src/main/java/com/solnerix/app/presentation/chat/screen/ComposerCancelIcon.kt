/*
 * Draws a small close icon for the message composer's cancel control, as an object usable in a
 * composable slot.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnerix.app.presentation.chat.component.ChatPalette

internal class ComposerCancelIcon(
    private val palette: ChatPalette,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() =
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = "Cancel",
            modifier = Modifier.size(18.dp),
            tint = palette.subtext,
        )
}

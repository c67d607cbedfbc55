/*
 * Draws the pin toggle icon, filled when allPinned is true and outlined otherwise, tinted with the
 * palette's text color.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material.icons.outlined.PushPin
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.solnerix.app.presentation.chat.component.ChatPalette

internal class PinIconContent(
    private val allPinned: Boolean,
    private val palette: ChatPalette,
) {
    @Composable
    operator fun invoke() {
        Icon(
            if (allPinned) Icons.Filled.PushPin else Icons.Outlined.PushPin,
            contentDescription = if (allPinned) "Unpin" else "Pin",
            tint = palette.text
        )
    }
}

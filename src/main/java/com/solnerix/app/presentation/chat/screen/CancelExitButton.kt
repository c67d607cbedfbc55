/*
 * Renders a text button labelled Cancel in the palette's accent colour. Its click only sets the
 * shared confirmExit state to false and never calls leave.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette

internal class CancelExitButton(
    private val confirmExit: MutableState<Boolean>,
    private val palette: ChatPalette,
) {
    @Composable
    operator fun invoke() {
        // The click handler writes the MutableState the caller passed in, so any composable
        // reading that same state recomposes with false.
        TextButton(
            onClick = ({ confirmExit.value = false }),
            content = {
                Text(
                    "Cancel",
                    color = palette.accent,
                )
            },
        )
    }
}

/*
 * Renders the cancel button of the delete confirmation, pairing a CancelConfirmAction that clears
 * the shared confirmDelete flag with an accent-colored CancelButtonLabel.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.solnerix.app.presentation.chat.component.ChatPalette

internal class CancelButtonContent(
    private val confirmDelete: MutableState<Boolean>,
    private val palette: ChatPalette,
) {
    @Composable
    operator fun invoke() {
        TextButton(CancelConfirmAction(confirmDelete)) { CancelButtonLabel(palette)() }
    }
}

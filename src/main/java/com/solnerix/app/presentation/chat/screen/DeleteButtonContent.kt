/*
 * Renders the confirming button of the delete dialog, a TextButton whose click runs
 * DeleteConfirmAction with the view model and the shared flag.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.solnerix.app.presentation.chat.component.ChatPalette
import com.solnerix.app.presentation.chat.viewmodel.ChatViewModel

internal class DeleteButtonContent(
    private val viewModel: ChatViewModel,
    private val confirmDelete: MutableState<Boolean>,
    private val palette: ChatPalette,
) {
    @Composable
    operator fun invoke() {
        // Action and label objects are rebuilt on each recomposition; they keep only their
        // constructor arguments, so state lives in viewModel and confirmDelete.
        TextButton(DeleteConfirmAction(viewModel, confirmDelete)) { DeleteButtonLabel(palette)() }
    }
}

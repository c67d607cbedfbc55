/*
 * Click handler that deletes the current selection through the view model, then clears
 * confirmDelete.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.presentation.chat.viewmodel.ChatViewModel

internal class DeleteConfirmAction(
    private val viewModel: ChatViewModel,
    private val confirmDelete: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Deletion runs first, so if deleteSelected throws, the flag stays true.
        viewModel.deleteSelected(); confirmDelete.value = false
    }
}

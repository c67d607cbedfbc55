/*
 * Clears the view model's selection, and because it is a () -> Unit it fits any plain callback
 * slot.
 */
package com.solnerix.app.presentation.chat.screen

import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel

internal class ClearSelectionAction(
    private val viewModel: IndividualChatViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.clearSelection()
    }
}

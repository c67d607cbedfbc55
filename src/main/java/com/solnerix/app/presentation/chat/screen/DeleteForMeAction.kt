/*
 * Asks the view model to delete the selected messages for me, then hides the delete dialog by
 * setting its flag false.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel

class DeleteForMeAction(
    private val viewModel: IndividualChatViewModel,
    private val showDeleteDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        viewModel.deleteSelectedForMe()
        showDeleteDialog.value = false
    }
}

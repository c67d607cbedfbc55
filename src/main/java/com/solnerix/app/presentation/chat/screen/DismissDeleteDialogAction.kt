/*
 * Hides the delete dialog by setting its shared flag to false, without deleting anything.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState

class DismissDeleteDialogAction(
    private val showDeleteDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showDeleteDialog.value = false
    }
}

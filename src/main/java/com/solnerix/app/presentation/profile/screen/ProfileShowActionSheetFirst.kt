package com.solnerix.app.presentation.profile.screen

import androidx.compose.runtime.MutableState

/**
 * Sets the shared action-sheet flag to true; calling it again leaves it true.
 */
class ProfileShowActionSheetFirst(
    private val showActionSheet: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showActionSheet.value = true
    }
}

package com.solnerix.app.presentation.profile.screen

import androidx.compose.runtime.MutableState

/**
 * Sets the shared share-sheet state to true and never sets it back to false.
 */
class ProfileShowShareSheet(
    private val showShareSheet: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showShareSheet.value = true
    }
}

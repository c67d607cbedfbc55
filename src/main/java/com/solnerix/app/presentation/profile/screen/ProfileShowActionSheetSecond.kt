package com.solnerix.app.presentation.profile.screen

import androidx.compose.runtime.MutableState

/**
 * Sets the given action-sheet state to true; readers of that state recompose if it changes.
 */
class ProfileShowActionSheetSecond(
    private val showActionSheet: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showActionSheet.value = true
    }
}

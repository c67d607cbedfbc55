/*
 * Hides the action sheet by setting its shared visibility flag to false.
 */
package com.solnerix.app.presentation.profile.screen

import androidx.compose.runtime.MutableState

internal class HideActionSheet(private val showActionSheet: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showActionSheet.value = false
    }
}

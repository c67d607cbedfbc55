/*
 * Opens the action sheet by setting the shared flag to true, so composables reading that flag
 * recompose.
 */
package com.solnerix.app.presentation.profile.screen

import androidx.compose.runtime.MutableState

internal class OpenActionSheetAction(
    private val showActionSheetDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // This action never sets the flag back to false.
        showActionSheetDelegate.value = true
    }
}

/*
 * Hides the share sheet by setting its shared visibility flag to false.
 */
package com.solnerix.app.presentation.profile.screen

import androidx.compose.runtime.MutableState

internal class HideShareSheet(private val showShareSheet: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showShareSheet.value = false
    }
}

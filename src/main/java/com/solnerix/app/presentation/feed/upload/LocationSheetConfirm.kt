/*
 * Saves the current text state as the location through the view model update, then calls the
 * dismiss callback.
 */
package com.solnerix.app.presentation.feed.upload

import androidx.compose.runtime.MutableState

internal class LocationSheetConfirm(
    private val vm: ReelComposerViewModel,
    private val onDismiss: () -> Unit,
    private val text: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        vm.update { it.copy(location = text.value) }
        onDismiss()
    }
}

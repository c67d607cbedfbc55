/*
 * Copy click handler: closes the overflow menu through the shared flag, then runs the copy
 * callback.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState

internal class SelectionHeaderCopyClick(
    private val onCopy: () -> Unit,
    private val overflow: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Cleared before the callback runs, so the menu stays closed even if the callback throws.
        overflow.value = false
        onCopy()
    }
}

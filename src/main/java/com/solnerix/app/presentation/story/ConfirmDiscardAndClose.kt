/*
 * Callable object that writes false to the discard state via writeConfirmDiscard, then calls
 * onClose.
 */
package com.solnerix.app.presentation.story

import androidx.compose.runtime.MutableState

class ConfirmDiscardAndClose(
    private val onClose: () -> Unit,
    private val discard: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        writeConfirmDiscard(discard, false)
        onClose()
    }
}

/*
 * Callable object that only passes false for the discard state to writeConfirmDiscard.
 */
package com.solnerix.app.presentation.story

import androidx.compose.runtime.MutableState

class ConfirmDiscardOnly(
    private val discard: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        writeConfirmDiscard(discard, false)
    }
}

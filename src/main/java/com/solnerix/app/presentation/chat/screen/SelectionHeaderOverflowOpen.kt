package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState

internal class SelectionHeaderOverflowOpen(
    private val overflow: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Shows the overflow menu by setting the shared flag to true.
     */
    override fun invoke() {
        overflow.value = true
    }
}

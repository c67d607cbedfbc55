package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState

internal class SelectionHeaderOverflowClose(
    private val overflow: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Hides the overflow menu by setting the shared flag to false.
     */
    override fun invoke() {
        overflow.value = false
    }
}

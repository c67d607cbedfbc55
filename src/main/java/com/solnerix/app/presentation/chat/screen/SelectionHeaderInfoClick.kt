package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState

internal class SelectionHeaderInfoClick(
    private val onInfo: () -> Unit,
    private val overflow: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Cleared first, so the menu is closed even if the info callback throws.
        overflow.value = false
        onInfo()
    }
}

package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState

internal class SelectionHeaderEditClick(
    private val onEdit: () -> Unit,
    private val overflow: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Cleared first, so the menu is closed even if the edit callback throws.
        overflow.value = false
        onEdit()
    }
}

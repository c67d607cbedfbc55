/*
 * Calls toggleBlock on the view model, then passes false to setConfirmBlock, the same flag reset
 * HideConfirmBlockAction performs alone.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel

internal class ToggleBlockAction(
    private val viewModel: IndividualChatViewModel,
    private val confirmBlockDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        viewModel.toggleBlock()
        setConfirmBlock(confirmBlockDelegate, false)
    }
}

/*
 * Calls clearChat on the view model, then passes false to setConfirmClear for the
 * clear-confirmation flag, in that order.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel

internal class ClearChatAction(
    private val viewModel: IndividualChatViewModel,
    private val confirmClearDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        viewModel.clearChat()
        setConfirmClear(confirmClearDelegate, false)
    }
}

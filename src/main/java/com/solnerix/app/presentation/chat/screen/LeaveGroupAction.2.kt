package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel

internal class LeaveGroupAction(
    private val viewModel: IndividualChatViewModel,
    private val confirmLeaveDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The confirmation closes only after leaveGroup returns and stays open if it throws.
        viewModel.leaveGroup()
        setConfirmLeave(confirmLeaveDelegate, false)
    }
}

/*
 * Holds two click handlers for leaving a group. One works through the groups view model and one
 * through the individual chat view model, and each also lowers its own confirmation flag.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState

import com.solnerix.app.presentation.chat.viewmodel.GroupsViewModel
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel

internal class LeaveGroupAction(
    private val vm: GroupsViewModel,
    private val confirmExit: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The flag is cleared before the leave request, and the toast object is handed to leave as
        // its callback.
        confirmExit.value = false
        vm.leave(ShowLeftGroupToast(vm))
    }
}


internal class LeaveGroupChatAction(
    private val viewModel: IndividualChatViewModel,
    private val confirmLeaveDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        viewModel.leaveGroup()
        // The flag is reset only after leaveGroup has been called.
        setConfirmLeave(confirmLeaveDelegate, false)
    }
}

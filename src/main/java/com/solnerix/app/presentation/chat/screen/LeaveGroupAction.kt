package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState

import com.solnerix.app.presentation.chat.viewmodel.GroupsViewModel

private class LeaveGroupAction(
    private val vm: GroupsViewModel,
    private val confirmExit: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Hides the exit confirmation first, before leave is called on the view model.
        confirmExit.value = false
        vm.leave(ShowLeftGroupToast(vm))
    }
}

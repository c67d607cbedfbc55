/*
 * LeaveGroupAction passes this to leave; it shows the fixed "You left the group" toast through the
 * view model.
 */
package com.solnerix.app.presentation.chat.screen

import com.solnerix.app.presentation.chat.viewmodel.GroupsViewModel

internal class ShowLeftGroupToast(
    private val vm: GroupsViewModel,
) : () -> Unit {
    override fun invoke() {
        vm.showToast("You left the group")
    }
}

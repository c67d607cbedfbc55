package com.solnerix.app.presentation.chat.screen

import com.solnerix.app.presentation.chat.viewmodel.GroupsViewModel

internal class SetPermissionsSecond(
    private val vm: GroupsViewModel,
) : (Boolean) -> Unit {
    /**
     * Sets only onlyAdminsEdit; onlyAdminsSend is not passed from here.
     */
    override fun invoke(enabled: Boolean) {
        vm.setPermissions(onlyAdminsEdit = enabled)
    }
}

package com.solnerix.app.presentation.chat.screen

import com.solnerix.app.presentation.chat.viewmodel.GroupsViewModel

private class SetPermissionsSecond(
    private val vm: GroupsViewModel,
) : (Boolean) -> Unit {
    /**
     * Sets only editInfoAdminsOnly; onlyAdminsSend is not passed from here.
     */
    override fun invoke(enabled: Boolean) {
        vm.setPermissions(editInfoAdminsOnly = enabled)
    }
}

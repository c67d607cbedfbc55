/*
 * Toggle callback that passes only onlyAdminsSend to setPermissions, using the switch's new state
 * as its value.
 */
package com.solnerix.app.presentation.chat.screen

import com.solnerix.app.presentation.chat.viewmodel.GroupsViewModel

internal class SetPermissionsFirst(
    private val vm: GroupsViewModel,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        vm.setPermissions(onlyAdminsSend = enabled)
    }
}

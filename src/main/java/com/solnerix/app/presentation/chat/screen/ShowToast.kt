/*
 * File-private callback that forwards any message text unchanged to the view model's showToast.
 */
package com.solnerix.app.presentation.chat.screen

import com.solnerix.app.presentation.chat.viewmodel.GroupsViewModel

private class ShowToast(
    private val vm: GroupsViewModel,
) : (String) -> Unit {
    override fun invoke(message: String) {
        vm.showToast(message)
    }
}

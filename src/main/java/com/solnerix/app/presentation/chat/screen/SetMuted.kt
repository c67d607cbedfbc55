/*
 * Forwards the mute switch's new Boolean state unchanged to the view model's setMuted.
 */
package com.solnerix.app.presentation.chat.screen

import com.solnerix.app.presentation.chat.viewmodel.GroupsViewModel

internal class SetMuted(
    private val vm: GroupsViewModel,
) : (Boolean) -> Unit {
    override fun invoke(muted: Boolean) {
        vm.setMuted(muted)
    }
}

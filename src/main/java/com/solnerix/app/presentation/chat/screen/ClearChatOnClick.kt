/*
 * A callable that runs the same two steps as ClearChatButton's click: it calls vm.clearChat()
 * first, then sets confirmClear to false.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.presentation.chat.viewmodel.GroupsViewModel
import kotlin.jvm.functions.Function0

private class ClearChatOnClick(
    private val vm: GroupsViewModel,
    private val confirmClear: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        vm.clearChat()
        confirmClear.value = false
    }
}

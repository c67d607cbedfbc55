/*
 * Sends the afternoon switch state to vm.updateReminders, wrapped in an AfternoonEnabledUpdate.
 */
package com.solnerix.app.presentation.dua.screen

import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel

class AfternoonToggleHandler(private val vm: DuaViewModel) : (Boolean) -> Unit {
    override fun invoke(v: Boolean) = vm.updateReminders(AfternoonEnabledUpdate(v))
}

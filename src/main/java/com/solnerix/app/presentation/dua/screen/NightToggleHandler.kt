/*
 * Sends the night switch state to vm.updateReminders as a NightEnabledUpdate, changing only the
 * flag.
 */
package com.solnerix.app.presentation.dua.screen

import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel

class NightToggleHandler(private val vm: DuaViewModel) : (Boolean) -> Unit {
    override fun invoke(v: Boolean) = vm.updateReminders(NightEnabledUpdate(v))
}

/*
 * Sends the evening switch state to vm.updateReminders as an EveningEnabledUpdate, which changes
 * only the flag.
 */
package com.solnerix.app.presentation.dua.screen

import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel

class EveningToggleHandler(private val vm: DuaViewModel) : (Boolean) -> Unit {
    override fun invoke(v: Boolean) = vm.updateReminders(EveningEnabledUpdate(v))
}

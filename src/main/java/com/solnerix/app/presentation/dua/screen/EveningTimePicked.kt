/*
 * Wraps a picked evening time in EveningTimeUpdate and passes it to vm.updateReminders.
 */
package com.solnerix.app.presentation.dua.screen

import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel

class EveningTimePicked(private val vm: DuaViewModel) : (Int) -> Unit {
    override fun invoke(v: Int) = vm.updateReminders(EveningTimeUpdate(v))
}

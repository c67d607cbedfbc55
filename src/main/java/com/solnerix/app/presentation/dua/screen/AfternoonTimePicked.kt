/*
 * Wraps a picked afternoon time in AfternoonTimeUpdate and passes it to vm.updateReminders.
 */
package com.solnerix.app.presentation.dua.screen

import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel

class AfternoonTimePicked(private val vm: DuaViewModel) : (Int) -> Unit {
    override fun invoke(v: Int) = vm.updateReminders(AfternoonTimeUpdate(v))
}

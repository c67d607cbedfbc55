/*
 * No-argument action that asks the view model to remove the bound Dua from recents, using its id.
 */
package com.solnerix.app.presentation.dua.screen

import com.solnerix.app.data.dua.Dua
import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel

internal class DuaRemoveRecent(
    private val vm: DuaViewModel,
    private val d: Dua,
) : () -> Unit {
    override fun invoke() {
        vm.removeRecent(d.id)
    }
}

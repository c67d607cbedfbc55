/*
 * Marks one dua as read in the view model by its id when invoked.
 */
package com.solnerix.app.presentation.dua.screen

import com.solnerix.app.data.dua.Dua
import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel

private class MarkReadAction(
    private val vm: DuaViewModel,
    private val d: Dua,
) : () -> Unit {
    override fun invoke() {
        vm.markRead(d.id)
    }
}

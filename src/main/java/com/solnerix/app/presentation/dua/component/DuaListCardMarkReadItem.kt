/*
 * A dua card menu action that closes the menu through the shared flag, then asks the view model to
 * mark this dua read by its id.
 */
package com.solnerix.app.presentation.dua.component

import androidx.compose.runtime.MutableState
import com.solnerix.app.data.dua.Dua
import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel

private class DuaListCardMarkReadItem(
    private val vm: DuaViewModel,
    private val d: Dua,
    private val menu: MutableState<Boolean>,
) : () -> Unit {
    override operator fun invoke() {
        menu.value = false
        vm.markRead(d.id)
    }
}

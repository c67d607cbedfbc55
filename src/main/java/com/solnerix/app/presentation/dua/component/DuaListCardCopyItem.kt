/*
 * A dua card menu action, invoked as a plain function: it closes the menu through the shared flag,
 * then copies the dua's full text in the view model's language, labelled "Dua".
 */
package com.solnerix.app.presentation.dua.component

import androidx.compose.runtime.MutableState
import com.solnerix.app.data.dua.Dua
import com.solnerix.app.data.dua.DuaShare
import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel

private class DuaListCardCopyItem(
    private val vm: DuaViewModel,
    private val d: Dua,
    private val menu: MutableState<Boolean>,
) : () -> Unit {
    override operator fun invoke() {
        menu.value = false
        vm.copy("Dua", DuaShare.fullText(d, vm.language))
    }
}

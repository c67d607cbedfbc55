/*
 * Forwards the given dua to the view model's loadExtraTranslation and adds nothing of its own.
 */
package com.solnerix.app.presentation.dua.screen

import com.solnerix.app.data.dua.Dua
import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel

internal fun DuaLoadExtraTranslation(vm: DuaViewModel, dua: Dua) {
    vm.loadExtraTranslation(dua)
}

/*
 * Click handler that sets the view model's language to the DuaLanguage captured when it was built.
 */
package com.solnerix.app.presentation.dua.screen

import com.solnerix.app.data.dua.DuaLanguage
import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel

class SetLanguageClick(
    private val vm: DuaViewModel,
    private val l: DuaLanguage
) : () -> Unit {
    override fun invoke() = vm.setLanguageValue(l)
}

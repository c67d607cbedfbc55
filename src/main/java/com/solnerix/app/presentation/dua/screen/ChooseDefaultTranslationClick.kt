/*
 * Asks the view model to choose a Quran translation using a fixed empty string instead of a
 * language id.
 */
package com.solnerix.app.presentation.dua.screen

import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel

class ChooseDefaultTranslationClick(private val vm: DuaViewModel) : () -> Unit {
    override fun invoke() = vm.chooseQuranTranslation("")
}

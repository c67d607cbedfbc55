/*
 * Chooses the Quran translation whose id comes from the QuranLanguage captured at construction,
 * through vm.chooseQuranTranslation.
 */
package com.solnerix.app.presentation.dua.screen

import com.solnerix.app.data.library.QuranLanguage
import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel

class ChooseTranslationClick(
    private val vm: DuaViewModel,
    private val l: QuranLanguage
) : () -> Unit {
    override fun invoke() = vm.chooseQuranTranslation(l.id)
}

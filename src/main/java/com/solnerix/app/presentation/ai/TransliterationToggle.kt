/*
 * Passes the inverse of vm.showTransliteration to updateDisplay as translit.
 */
package com.solnerix.app.presentation.ai

internal class TransliterationToggle(
    private val vm: QuranViewModel,
) : () -> Unit {
    override fun invoke() {
        vm.updateDisplay(translit = !vm.showTransliteration)
    }
}

/*
 * Reads vm.showArabic and passes its inverse to updateDisplay, so true becomes false.
 */
package com.solnerix.app.presentation.ai

internal class ArabicToggle(
    private val vm: QuranViewModel,
) : () -> Unit {
    override fun invoke() {
        vm.updateDisplay(arabic = !vm.showArabic)
    }
}

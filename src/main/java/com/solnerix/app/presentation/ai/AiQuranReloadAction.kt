/*
 * Wraps the view model's list reload as a function value that takes no arguments.
 */
package com.solnerix.app.presentation.ai

class AiQuranReloadAction(
    private val vm: QuranViewModel,
) : () -> Unit {
    override fun invoke() {
        vm.loadList()
    }
}

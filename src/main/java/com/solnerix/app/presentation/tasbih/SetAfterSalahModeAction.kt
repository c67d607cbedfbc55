/*
 * Click callback that passes a fixed after-salah mode flag to the view model.
 */
package com.solnerix.app.presentation.tasbih

class SetAfterSalahModeAction(private val viewModel: TasbihViewModel, private val mode: Boolean) : () -> Unit {
    override fun invoke() = viewModel.setAfterSalahMode(mode)
}
